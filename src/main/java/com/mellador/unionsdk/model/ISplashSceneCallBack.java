/*
 * Single-method callback interface whose onSplashSkip takes no arguments and returns nothing.
 */
package com.mellador.unionsdk.model;

public interface ISplashSceneCallBack {
    public void onSplashSkip();
}
