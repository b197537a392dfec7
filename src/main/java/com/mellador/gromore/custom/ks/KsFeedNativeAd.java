/*
 * Maps a KsNativeAd into a self-rendered mediation native ad. The constructor copies text, icon,
 * rating, interaction type and image data chosen by material type, and attaches a listener that
 * forwards video events. registerView later binds the caller's views to the ad, fills the logo
 * slot from the ad's source logo URL and places the ad's video view in the media layout. Exposures
 * and clicks flow back through mAdInteractionListener, which also registers a dislike dialog
 * callback on each exposure. The constructor needs a non-null ad, and mContext is reused for the
 * logo and video views.
 */
package com.mellador.gromore.custom.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.msdk.adapter.baidu.DownloadImageTask;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.mellador.unionsdk.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsFeedNativeAd extends MediationCustomNativeAd {
    private KsNativeAd mKsNativeAd;
    private Context mContext;
    private static final String TAG = "KsFeedNativeAd";
    public KsFeedNativeAd(Context context, KsNativeAd ksNativeAd) {
        // Under client bidding a negative eCPM is clamped to 0, so -1 is reported as price 0.
        if(isClientBidding()){
            double ecpm = ksNativeAd.getECPM();
            if (ecpm < 0) {
                ecpm = 0;
            }
            Logger.debug(TAG,"ecpm:"+ecpm);
            setBiddingPrice(ecpm);
        }
        mKsNativeAd = ksNativeAd;
        mContext = context;
        setActionText(ksNativeAd.getActionDescription());
        setDescription(ksNativeAd.getAdDescription());
        setIconUrl(ksNativeAd.getAppIconUrl());
        // Source prefers the app name, then the product name, and falls back to an empty string.
        setSource(!TextUtils.isEmpty(mKsNativeAd.getAppName()) ?
                ksNativeAd.getAppName() : !TextUtils.isEmpty(ksNativeAd.getProductName()) ? ksNativeAd.getProductName() : "");
        // The title is taken from the ad source value.
        setTitle(ksNativeAd.getAdSource());
        setExpressAd(false);
        setStarRating(ksNativeAd.getAppScore());
        // Ks interaction codes are translated to mediation codes: 1 becomes 4, 2 becomes 3, and
        // any other value, such as 0, becomes -1.
        if (ksNativeAd.getInteractionType() == 1) {
            setInteractionType(4);
        } else if (ksNativeAd.getInteractionType() == 2) {
            setInteractionType(3);
        } else {
            setInteractionType(-1);
        }
        // Material type 2 uses only the first image; mode 3 and its size are set only when that
        // image exists, otherwise no image mode is set.
        if (ksNativeAd.getMaterialType() == 2) {
            if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty() &&
                    ksNativeAd.getImageList().get(0) != null) {
                setAdImageMode(3);
                KsImage image = ksNativeAd.getImageList().get(0);
                setImageUrl(image.getImageUrl());
                setImageHeight(image.getHeight());
                setImageWidth(image.getWidth());
            }
        } else if (ksNativeAd.getMaterialType() == 3) {
            // Material type 3 collects every image URL in list order under mode 4; a null or empty
            // list leaves the mode unset.
            if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
                setAdImageMode(4);
                List<String> images = new ArrayList<String>();
                for (KsImage image : ksNativeAd.getImageList()) {
                    images.add(image.getImageUrl());
                }
                setImageList(images);
            }
        } else if (ksNativeAd.getMaterialType() == 1) {
            // Material type 1 sets mode 5 even when no cover is found; the cover comes from
            // getVideoCoverImage, falling back to the first list image.
            setAdImageMode(5);
            KsImage image = ksNativeAd.getVideoCoverImage();
            if (image == null &&
                    !(ksNativeAd.getImageList() == null || ksNativeAd.getImageList().isEmpty() ||
                            ksNativeAd.getImageList().get(0) == null)) {
                image = ksNativeAd.getImageList().get(0);
            }
            //封面图
            if (image != null) {
                setImageUrl(image.getImageUrl());
                setImageHeight(image.getHeight());
                setImageWidth(image.getWidth());
            }
        } else {
            // Any other material type marks the image mode as -1.
            setAdImageMode(-1);
        }
        // mVideoPlayListener is a field initializer, which Java runs before this constructor body,
        // so it is already non-null here.
        mKsNativeAd.setVideoPlayListener(mVideoPlayListener);
    }

    /**
     * Forwards start, pause, resume, completion and error to the mediation video callbacks; the
     * ready event is ignored.
     */
    KsNativeAd.VideoPlayListener mVideoPlayListener = new KsNativeAd.VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
            Logger.log(TAG,"onVideoStart");
            callVideoStart();
        }
        @Override
        public void onVideoPlayPause() {
            Logger.log(TAG,"onVideoPause");
            callVideoPause();

        }
        @Override
        public void onVideoPlayResume() {
            Logger.log(TAG,"onVideoResume");
            callVideoResume();
        }
        @Override
        public void onVideoPlayReady() {

        }

        @Override
        public void onVideoPlayComplete() {
            Logger.log(TAG,"onVideoCompleted");
            callVideoCompleted();
        }

        @Override
        public void onVideoPlayError(int errorCode, int errorMessage) {
            Logger.log(TAG,"onVideoError errorCode = " + errorCode + " errorMessage = " + errorMessage);
            // Only the numeric error code reaches mediation; the message argument is passed as
            // null.
            callVideoError(errorCode, null);
        }
    };

    /**
     * Reports dislike support for every ad of this class.
     */
    @Override
    public boolean hasDislike() {
        Logger.log(TAG,"hasDislike");
        return true;
    }


    /**
     * Given to registerViewForInteraction in registerView, so clicks and exposures reach mediation
     * only after that call.
     */
    KsNativeAd.AdInteractionListener mAdInteractionListener = new KsNativeAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            Logger.log(TAG,"onADClicked");
            callAdClick();
        }
        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            return false;
        }
        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            Logger.log(TAG,"onADExposed");
            callAdShow();
            // A new dislike dialog callback is built and registered on every exposure event.
            MediationCustomNativeDislikeDialog mediationCustomNativeDislikeDialog = new MediationCustomNativeDislikeDialog() {
                @Override
                public MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> map) {
                    return new MediationAdDislike() {
                        @Override
                        public void setDislikeCallback(IMediationDislikeCallback callback) {

                        }
                        @Override
                        public void showDislikeDialog() {

                        }
                    };
                }
                @Override
                public void dislikeClick(String s, Map<String, Object> map) {
                }
            };

            setDislikeDialogCallBack(mediationCustomNativeDislikeDialog);

        }
        @Override
        public void onDownloadTipsDialogShow() {

        }
        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

    /**
     * Each call returns a fresh reporter whose report methods only log; getVideoUrl on it returns
     * null.
     */
    @Override
    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return new TTFeedAd.CustomizeVideo() {
            @Override
            public void reportVideoAutoStart() {
                Logger.log(TAG,"reportVideoAutoStart");
            }
            @Override
            public void reportVideoStart() {
                Logger.log(TAG,"reportVideoStart");
            }
            @Override
            public void reportVideoPause(long playPos) {
                Logger.log(TAG,"reportVideoPause");
            }
            @Override
            public void reportVideoContinue(long playPos) {
                Logger.log(TAG,"reportVideoContinue");
            }
            @Override
            public void reportVideoFinish() {
                Logger.log(TAG,"reportVideoFinish");
            }
            @Override
            public void reportVideoError(long playPos, int errorCode, int extraCode) {
                Logger.log(TAG ,"reportVideoError");

            }
            @Override
            public void reportVideoBreak(long playPos) {
                Logger.log(TAG,"reportVideoBreak");

            }
            @Override
            public void reportVideoStartError(int errorCode, int extraCode) {
                Logger.log(TAG,"reportVideoStartError");
            }
            @Override
            public String getVideoUrl() {
                return null;
            }
        };
    }

    @Override
    public void onDestroy() {
        // Lifecycle hooks log first and then hand over to the base class.
        Logger.log(TAG,"onDestroy");
        super.onDestroy();
    }
    @Override
    public void onPause() {
        Logger.log(TAG,"onPause");
        super.onPause();
    }
    @Override
    public void onResume() {
        Logger.log(TAG,"onResume");
        super.onResume();
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> clickExtraViews, MediationViewBinder mediationViewBinder) {
        // Base registration runs before the ad binds the views itself.
        super.registerView(activity, container, clickViews, creativeViews, clickExtraViews, mediationViewBinder);
        if(clickViews!=null&&creativeViews!=null){
            // Creative views are appended to the caller's clickViews list, so the SDK treats them
            // as clickable too.
            clickViews.addAll(creativeViews);
        }
        // Binding, logo and video steps run only for a FrameLayout container; other containers get
        // only the base registration.
        if (container instanceof FrameLayout) {
            final FrameLayout frameContainer = (FrameLayout) container;
            if (mKsNativeAd != null) {
                mKsNativeAd.registerViewForInteraction(frameContainer, clickViews, mAdInteractionListener);
            }

            // The logo step runs only when the ad has a source logo URL; the slot is found by the
            // binder's logoLayoutId.
            if (mKsNativeAd != null && mKsNativeAd.getAdSourceLogoUrl(1) != null) {
                View logoView = frameContainer.findViewById(mediationViewBinder.logoLayoutId);
                if (logoView != null) {
                    logoView.setVisibility(View.VISIBLE);
                    // A ViewGroup slot is emptied and given a new ImageView filled by
                    // DownloadImageTask; an ImageView slot is loaded directly.
                    if (logoView instanceof ViewGroup) {
                        ViewGroup logoViewGroup = (ViewGroup) logoView;
                        ImageView logoImg = new ImageView(mContext);
                        DownloadImageTask downloadImageTask = new DownloadImageTask(logoImg);
                        downloadImageTask.execute(mKsNativeAd.getAdSourceLogoUrl(1));

                        logoViewGroup.removeAllViews();
                        logoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        logoViewGroup.addView(logoImg, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    } else if (logoView instanceof ImageView){
                        ImageView logoImg = (ImageView) logoView;
                        DownloadImageTask downloadImageTask = new DownloadImageTask(logoImg);
                        downloadImageTask.execute(mKsNativeAd.getAdSourceLogoUrl(1));
                        logoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }
            }

            // The SDK video view is attached only when custom video is off or the ad has no video
            // URL.
            if (isUseCustomVideo() && mKsNativeAd != null && !TextUtils.isEmpty(mKsNativeAd.getVideoUrl())) {
            } else {
                FrameLayout mediaViewLayout = (FrameLayout) frameContainer.findViewById(mediationViewBinder.mediaViewId);
                if (mKsNativeAd != null && (mediaViewLayout != null)) {
                    KSAdVideoPlayConfigImpl ksAdVideoPlayConfig = new KSAdVideoPlayConfigImpl();
                    //设置videoSoundEnable表示播放视频时是否有声音
                    ksAdVideoPlayConfig.setVideoSoundEnable(true);
                    View videoView = mKsNativeAd.getVideoView(mContext, ksAdVideoPlayConfig);
                    // Without a video view from the SDK the media layout is left untouched and
                    // registration ends here.
                    if (videoView == null) {
                        return;
                    }
                    // The video view is detached first so addView cannot throw, then the layout is
                    // emptied so the video is its only child.
                    removeSelfFromParent(videoView);
                    mediaViewLayout.removeAllViews();
                    mediaViewLayout.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

                }
            }
        }
    }
    /**
     * Removes the view from a ViewGroup parent if it has one; a null view or non-ViewGroup parent
     * is left alone, and exceptions are printed instead of thrown.
     */
    public void removeSelfFromParent(View view) {
        try{
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(view);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public String getVideoUrl() {
        return "video url";
    }
}
