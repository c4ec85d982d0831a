// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the interstitial. loadAD() reports "no fill" (onNoAD) later on the main thread; show() has no ad
// to show; destroy() drops a report not yet delivered.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.d("UnifiedInterstitialAD", "stand-in SDK: no fill for pos id " + posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MSG));
            }
        });
    }

    public void show() {
        // nothing was loaded, so there is nothing to show
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
