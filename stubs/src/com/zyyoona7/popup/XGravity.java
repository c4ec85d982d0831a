/* Stand-in for zyyoona7 EasyPopup's XGravity (horizontal placement against the anchor); the value used here. */
package com.zyyoona7.popup;

public @interface XGravity {
    int CENTER = 0;
}
