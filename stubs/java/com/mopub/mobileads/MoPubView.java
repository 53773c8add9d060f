/*
 * STAND-IN for the MoPub ads SDK (an ad service no registry serves): only the members the game
 * calls. No network: a load answers through the listener with a plain placeholder ad.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener mListener;
    private String mAdUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    /** Size of the ad in dp. */
    public int getAdWidth() {
        return 320;
    }

    public int getAdHeight() {
        return 50;
    }

    public void loadAd() {
        TextView ad = new TextView(getContext());
        ad.setText("MoPub ad " + mAdUnitId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBannerClicked(MoPubView.this);
            }
        });
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListener.onBannerLoaded(this);
    }
}
