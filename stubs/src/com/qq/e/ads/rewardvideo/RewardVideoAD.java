// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the rewarded video. loadAD() reports "no fill" (onError) later on the main thread; nothing is
// ever loaded, so nothing is shown and no reward is granted.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.d("RewardVideoAD", "stand-in SDK: no fill for pos id " + posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MSG));
            }
        });
    }

    public boolean hasShown() {
        // nothing is ever shown
        return false;
    }

    public void showAD() {
        // nothing was loaded, so there is nothing to show
    }
}
