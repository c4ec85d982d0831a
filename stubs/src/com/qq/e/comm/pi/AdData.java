// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the data bound to an express ad view (never delivered by the stand-in).
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
