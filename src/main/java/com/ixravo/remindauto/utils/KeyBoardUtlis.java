/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager of the view's
 * context. Showing takes focus first and asks for the keyboard 200 ms later; hiding uses the
 * view's window token.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的弹出和收起
 */
public class KeyBoardUtlis {

    /**
     * 输入框获得焦点并弹出软键盘。页面刚打开时窗口还未就绪，所以稍后再弹。
     */
    public static void autoShowKeyBoard(final EditText editText) {
        // Both focus flags are set so requestFocus can succeed even on a view that was declared
        // unfocusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * 收起软键盘
     */
    public static void autoDismissKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
