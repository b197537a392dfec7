// Stand-in for the ad mediation SDK's TTAdDislike: showing the dialog tells the callback the user's first reason. No ad service runs here.
package com.bytedance.sdk.openadsdk;

public final class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    private DislikeInteractionCallback callback;

    TTAdDislike(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows no dialog, unlike the SDK, where the user picks a reason; here the callback gets
     * position 0 and "dislike" at once.
     */
    public void showDislikeDialog() {
        if (callback != null) {
            callback.onSelected(0, "dislike");
        }
    }
}
