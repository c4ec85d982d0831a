/*
 * Keeps one process-wide list of countdown listeners and, when onCountDown is called, invokes each
 * registered listener in the order it was added.
 */
package com.ixravo.remindauto.callback;

import java.util.ArrayList;
import java.util.List;

public class CountDownCallbackImp {

    /**
     * Duplicates are allowed: a listener added twice is called twice per tick.
     */
    List<CountDownCallback> callbacks = new ArrayList<CountDownCallback>();

    private CountDownCallbackImp() {
    }

    public static CountDownCallbackImp getInstance() {
        return SingleCountDownCallbackImp.instance;
    }

    /**
     * Holder idiom: the JVM builds the single instance on first use of getInstance, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingleCountDownCallbackImp {
        private static final CountDownCallbackImp instance = new CountDownCallbackImp();
    }

    public void addCountDownCallback(CountDownCallback callback) {
        callbacks.add(callback);
    }

    public void removeCountDownCallback(CountDownCallback callback) {
        callbacks.remove(callback);
    }

    public void onCountDown(){
        if (!callbacks.isEmpty()){
            for (int i=0;i<callbacks.size();i++){
                callbacks.get(i).onCountDown();
            }
        }
    }
}
