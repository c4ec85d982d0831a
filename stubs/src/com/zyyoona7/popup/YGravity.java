/* Stand-in for zyyoona7 EasyPopup's YGravity (vertical placement against the anchor); the value used here. */
package com.zyyoona7.popup;

public @interface YGravity {
    int BELOW = 2;
}
