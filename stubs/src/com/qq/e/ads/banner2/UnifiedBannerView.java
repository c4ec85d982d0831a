// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the banner view. It stays empty: loadAD() reports "no fill" (onNoAD) later on the main thread;
// destroy() drops a report not yet delivered.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int refreshSeconds) {
        // nothing to refresh without an ad
    }

    public void loadAD() {
        Log.d("UnifiedBannerView", "stand-in SDK: no fill for pos id " + posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MSG));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
