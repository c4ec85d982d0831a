/*
 * Callback that receives an int value chosen for a string key.
 */
package com.ixravo.remindauto.utils;

public interface OneChoiceImpl {
    void oneChoiceConfig(String key, int value);
}
