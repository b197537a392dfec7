// Stand-in for a KS ad SDK template feed ad (com.kwad.sdk.api.KsFeedAd): its view is a plain view, and getting it
// runs the show and click callbacks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener listener;

    public int getECPM() {
        // A fixed price in this stub, where the real ad reports its own bid price.
        return 100;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        View view = new View(context);
        // This stub fires show and click at once, where the real SDK reports them as they happen.
        listener.onAdShow();
        listener.onAdClicked();
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
