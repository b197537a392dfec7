/*
 * Checks connectivity through the system ConnectivityManager. The public check scans every network
 * the system reports and requires one that is marked both as having internet and as validated. The
 * private helpers look only at the NetworkInfo of the active network.
 */
package com.mellador.stat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取所有网络连接的信息
        Network[] networks = connectivityManager.getAllNetworks();
        //通过循环将网络信息逐个取出来
        boolean isAvailable = false;

        // The loop does not stop at the first match, so one qualifying network among several is
        // enough for true; with no networks the result stays false.
        for (Network network : networks) {
            //获取网络对应的NetworkCapabilities对象
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isAvailable = true;
            }

        }
        return isAvailable;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null NetworkInfo means there is no active network, which gives false.
        return info != null && info.isAvailable();
    }


    private static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

}
