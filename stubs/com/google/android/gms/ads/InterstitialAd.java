// Stand-in for the Mobile Ads SDK's interstitial: a loaded ad shows as a plain dialog, and
// closing it leaves nothing loaded until the next loadAd.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdRequest request;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    // No ad is fetched, so the unit id names nothing here.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(request.label())
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    request = null;
                    if (listener != null) listener.onAdClosed();
                })
                .show();
    }
}
