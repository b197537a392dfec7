/*
 * Exposes the static SoftReference held by SplashActivity; its referent may already be cleared by
 * the garbage collector.
 */
package com.mellador.cn.report;

import com.mellador.cn.common.view.SplashActivity;

import java.lang.ref.SoftReference;

public abstract class SplashRefHolder {
    public static SoftReference getSplashRef(){
        return SplashActivity.instanceRef;
    }
}
