// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the express (native) ad loader. loadAD() reports "no fill" (onNoAD) later on the main thread, as
// the SDK calls back, so the app's own fallback runs. No ad view is ever delivered.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        Log.d("NativeExpressAD", "stand-in SDK: no fill for pos id " + posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MSG));
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
