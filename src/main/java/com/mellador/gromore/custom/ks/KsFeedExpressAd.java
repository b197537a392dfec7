/*
 * Wraps a loaded KsFeedAd as an express (template) native ad for mediation. The constructor sets
 * the bidding price under client bidding, marks the ad as express and forwards clicks and
 * dislikes. render builds the feed view from the stored context and keeps it for getExpressView,
 * which returns null until a render succeeds; it reports failure code 111 when the ad or its view
 * is null.
 */
package com.mellador.gromore.custom.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsFeedAd;
import com.mellador.unionsdk.Logger;

public class KsFeedExpressAd extends MediationCustomNativeAd {

    private Context mContext;
    private KsFeedAd mKsFeedAd;
    private View mExpressView;
    private static final String TAG = "KsFeedExpressAd";

    /**
     * Package-private; a dislike is forwarded only while this is non-null.
     */
    IMediationDislikeCallback mDislikeCallback;

    public KsFeedExpressAd(Context context, KsFeedAd ksFeedAd) {

        mKsFeedAd = ksFeedAd;
        mContext = context;
        // Under client bidding a negative eCPM is clamped to 0 before it becomes the bidding
        // price.
        if(isClientBidding()){
            double ecpm = ksFeedAd.getECPM();
            if (ecpm < 0) {
                ecpm = 0;
            }
            Logger.debug(TAG,"ecpm:"+ecpm);
            setBiddingPrice(ecpm);
        }
        setExpressAd(true);

        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.log(TAG,"onADClicked");
                callAdClick();
            }

            @Override
            public void onAdShow() {
                // Exposure is only logged here; no show callback is made.
                Logger.log(TAG,"onADExposed");
            }

            @Override
            public void onDislikeClicked() {
                IMediationDislikeCallback callback = mDislikeCallback;
                if (callback != null) {
                    //pos表示选择原因的位置,`-1`代表用户没有选择原因只是单纯的关闭
                    callback.onSelected(-1, "ks信息流模板dislike接口无关闭原因");
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }
            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });

    }
    @Override
    public View getExpressView() {
        return mExpressView;
    }

    @Override
    public void render() {
        super.render();
        Logger.log(TAG,"render");
        if (mKsFeedAd != null) {
            mExpressView = mKsFeedAd.getFeedView(mContext);
            if (mExpressView != null) {
                // The layout constants MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed as float
                // sizes, asking for parent width and content height.
                float expressViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                float expressViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                callRenderSuccess(expressViewWidth, expressViewHeight);
            } else {
                callRenderFail(null, 111, "render fail");
            }
        } else {
            callRenderFail(null, 111, "render fail");
        }
    }
}
