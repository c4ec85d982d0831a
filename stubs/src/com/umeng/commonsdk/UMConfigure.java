// Stand-in for the Umeng common SDK (UMConfigure), which the Maven registry does not serve.
// Only the members the app calls. Nothing is set up or sent: the call is only logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
        Log.d("UMConfigure", "preInit channel " + channel);
    }
}
