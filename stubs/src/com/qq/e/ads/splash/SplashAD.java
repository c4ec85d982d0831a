// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the splash ad. fetchAdOnly() reports "no fill" (onNoAD) later on the main thread, as the SDK
// calls back, so the app's own fallback / goHome() runs. showAd() has no ad to show.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Log.d("SplashAD", "stand-in SDK: no fill for pos id " + posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MSG));
            }
        });
    }

    public void showAd(ViewGroup container) {
        // nothing was fetched, so there is nothing to show
    }
}
