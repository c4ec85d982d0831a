/*
 * Stand-in for MaterialEditText (com.rengwuxian.materialedittext.MaterialEditText), whose published AAR
 * needs the old support library. The app only uses it as an EditText (getText/setText/setHint), so it is
 * an AppCompatEditText with the layout-inflation constructors.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
