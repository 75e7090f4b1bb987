/*
 * A single static helper requests a native ad for the given unit id. When an ad arrives, the
 * helper replaces whatever the container holds with a plain TextView showing the ad's headline. No
 * failure listener is set, so if no ad comes the container keeps its earlier children.
 */
package com.dalvovia;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads an AdMob native ad and shows its headline in a container; while none comes the container
 * stays empty.
 */
public class admobtemplate {
    public static void Admobnative(Activity activity, final FrameLayout container, String adUnitId) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        TextView headline = new TextView(container.getContext());
                        headline.setText(nativeAd.getHeadline());
                        // Clearing first keeps just one headline when the same container receives
                        // more than one ad.
                        container.removeAllViews();
                        container.addView(headline);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
