package com.ixvavik.saibababhaktiringtones;

import android.app.Activity;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {
    Activity activity;

    public Utils(Activity activity) {
        this.activity = activity;
    }

    // Asks for an interstitial ad and shows it once it has loaded.
    public void showAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Same order as the songs and the wallpapers, so position k shows image(k+1).
    public void updateImage(ImageView imageView, int position) {
        imageView.setBackgroundResource(activity.getResources().getIdentifier(
                "image" + (position + 1), "drawable", activity.getPackageName()));
    }

    // m:ss, or h:mm:ss from one hour on.
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}
