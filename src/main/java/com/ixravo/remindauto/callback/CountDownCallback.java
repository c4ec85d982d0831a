/*
 * Listener contract for one countdown tick, dispatched through CountDownCallbackImp.
 */
package com.ixravo.remindauto.callback;

public interface CountDownCallback {

    void onCountDown();

}
