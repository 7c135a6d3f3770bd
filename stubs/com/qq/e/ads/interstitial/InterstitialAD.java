/*
 * Stand-in for the ad service's interstitial (the ad SDK is not served): loadAD() answers with
 * onADReceive() on the main looper; show() and destroy() do nothing.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    private AbstractInterstitialADListener mListener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADReceive();
                }
            }
        });
    }

    public void show() {
    }

    public void destroy() {
    }
}
