/*
 * Wraps a single public boolean flag, isFinish, set from the constructor.
 */
package com.ixravo.remindauto.ads;

public class LoadEvent {
    public boolean isFinish;

    public LoadEvent(boolean isFinish){
        this.isFinish = isFinish;
    }
}
