// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// a loaded express ad view (never delivered by the stand-in loader).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public abstract class NativeExpressADView extends FrameLayout {

    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void render();

    public abstract AdData getBoundData();
}
