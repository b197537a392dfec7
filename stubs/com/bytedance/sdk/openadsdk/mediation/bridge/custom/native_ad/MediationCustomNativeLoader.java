// Stand-in for the ad mediation SDK's MediationCustomNativeLoader, the base of a custom feed adapter: the host
// sets template (express) or self-rendered; the ads a load returns get the loader's bridge. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomAdLoader {
    private volatile boolean expressRender;

    /** Template (true) or self-rendered (false) ads; set by the host before load. */
    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    public boolean isExpressRender() {
        return expressRender;
    }

    public boolean isNativeAd() {
        return !expressRender;
    }

    /** Also the bidding type that ads made from now on read in their constructors. */
    @Override
    public void setBiddingType(int biddingType) {
        super.setBiddingType(biddingType);
        MediationCustomNativeAd.newAdBiddingType = biddingType;
    }

    /** No server bidding data is given here. */
    public String getAdm() {
        return null;
    }

    public String getExtraDataNoParse() {
        return null;
    }

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        if (ads != null) {
            for (MediationCustomNativeAd ad : ads) {
                if (ad != null) {
                    ad.setBridge(getBridge());
                }
            }
        }
        forward("callLoadSuccess", ads);
    }
}
