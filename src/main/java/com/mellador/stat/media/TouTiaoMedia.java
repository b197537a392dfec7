/*
 * Connects the app to the BDConvert ad conversion SDK and fetches install attribution over HTTP.
 * init configures the SDK once, starts an attribution request, and sends a register event after a
 * uuid arrives. payEvent and trackEventV3 forward events to ConvertReportHelper. getAttribution
 * posts device data, and on a network failure, an empty or unparsable reply, or certain codes it
 * calls retryGetAttributionInfo, which schedules getAttribution again with a growing delay. isInit
 * and retryCount are static and shared by all calls.
 */
package com.mellador.stat.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mellador.httplib.third.okhttp3.Call;
import com.mellador.httplib.third.okhttp3.Callback;
import com.mellador.httplib.third.okhttp3.MediaType;
import com.mellador.httplib.third.okhttp3.OkHttpClient;
import com.mellador.httplib.third.okhttp3.Request;
import com.mellador.httplib.third.okhttp3.RequestBody;
import com.mellador.httplib.third.okhttp3.Response;
import com.mellador.stat.StatSdk;
import com.mellador.stat.callback.UuidListener;
import com.mellador.stat.core.data.bean.AttributionInfo;
import com.mellador.stat.core.data.bean.AttributionRequest;
import com.mellador.stat.utils.Log;
import com.mellador.stat.utils.SharePreUtil;
import com.mellador.stat.utils.ThinkingAnalyticsHelper;
import com.mellador.stat.utils.Utils;
import com.mellador.stat.utils.oaid.DeviceID;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoMedia {

    /**
     * Set at the end of init. payEvent reports only once it is true, while registerEvent and
     * trackEventV3 do not check it.
     */
    private static boolean isInit;
    /**
     * Counts retries for the whole process, and nothing here resets it, so after it reaches 5
     * later failures no longer retry.
     */
    public static int retryCount = 0;

    public static void init(Context context) {
        // Later calls return at once. Because the flag is set only at the end, a call that throws
        // part-way leaves it false.
        if (isInit)
            return;

        BDConvertConfig config = new BDConvertConfig();
        config.setAutoSendLaunchEvent(true);
        config.setEnableLog(true);
        config.setPlaySessionEnable(true);
        config.setEnableOAID(true);
        BDConvert.INSTANCE.init(context, config, Utils.getActivity());
        Log.e("巨量广告转化SDK初始化成功");
        // The attribution request runs asynchronously and is started before isInit becomes true,
        // so init does not wait for it.
        getAttribution();

        // onSuccess waits 800 ms on the main thread before registering. The uuid is only logged,
        // and registerEvent reports a fixed name. onFail does nothing, so no register event is
        // sent when no uuid is delivered.
        StatSdk.getUuidAsync(new UuidListener() {
            @Override
            public void onSuccess(final String uuid) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TouTiao setUserUniqueId: uuid = " + uuid);
                        registerEvent();
                    }
                }, 800);
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });

        isInit = true;
    }


    public static void registerEvent() {
        ConvertReportHelper.onEventRegister("wonder", true);
    }

    public static void payEvent(String out_biz_no, String prod_name, String prod_type, int payamount, String currency, String predict, boolean verified, int quantity) {
        if (isInit) {
            ConvertReportHelper.onEventPurchase(out_biz_no, prod_name, prod_type, payamount, currency, predict, verified, quantity);
        }
    }

    public static void trackEventV3(String eventName, String properties) {
        try {
            // properties must be a JSON object string; invalid text is printed and no event is
            // sent.
            ConvertReportHelper.onEventV3(eventName, new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void getAttribution() {
        OkHttpClient okHttpclient = new OkHttpClient();
        AttributionRequest request = new AttributionRequest();
        // The body carries the Android ID, the fixed platform "android" and the package name,
        // serialized by Gson from AttributionRequest.
        request.android_id = DeviceID.getAndroidID(Utils.getContext());
        request.platform = "android";
        request.package_name = Utils.getContext().getPackageName();
        Gson gson = new Gson();
        String jsonParams = gson.toJson(request);
        Log.e("归因请求参数：" + jsonParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        Request httpRequest = new Request.Builder()
                .url("https://analytics.oceanengine.com/sdk/app/attribution")
                .post(body)
                .build();

        // enqueue runs the call on the HTTP client's background threads, so both callbacks run off
        // the main thread.
        okHttpclient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("归因回传接口失败：" + e.getLocalizedMessage());
                retryGetAttributionInfo();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("归因回传：" + result);
                // An empty body retries, as does a body that parses to null or is not JSON below.
                if (TextUtils.isEmpty(result)) {
                    retryGetAttributionInfo();
                } else {
                    AttributionInfo info = null;
                    try {
                        info = new Gson().fromJson(result, AttributionInfo.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if (info != null) {
                        // Codes 0 and 203 store advertiser_id in preferences under
                        // attr_advertiser_id and report it as ad_id. Codes 202, 10 and 204 retry,
                        // and any other code ends without a retry.
                        switch (info.code) {
                            case 0:
                            case 203:
                                SharePreUtil.putLong("attr_advertiser_id",info.advertiser_id);
                                JSONObject properties = new JSONObject();
                                try {
                                    properties.put("ad_id", info.advertiser_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Sends user_setOnce with the properties as a JSON string, for
                                // example {"ad_id":123}.
                                ThinkingAnalyticsHelper.getInstance().reportData("user_setOnce", properties.toString());
                                break;
                            case 202:
                            case 10:
                            case 204:
                                retryGetAttributionInfo();
                                break;
                            default:
                                break;
                        }
                    } else {
                        retryGetAttributionInfo();
                    }
                }
            }
        });
    }

    /**
     * 归因请求失败时重试，最多重试4次
     */
    public static void retryGetAttributionInfo() {
        // The count rises before the check, so calls 1 to 4 schedule a retry and the fifth and
        // later calls only increment it.
        retryCount = retryCount + 1;
        if (retryCount < 5) {
            final Timer timer = new Timer();
            // Retries 1 to 4 wait 2, 4, 6 and 8 seconds. Each retry starts a new Timer, cancelled
            // once its task has run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    getAttribution();
                }
            }, retryCount * 2000L);
        }
    }
}
