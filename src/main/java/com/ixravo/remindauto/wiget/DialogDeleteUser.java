package com.ixravo.remindauto.wiget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * "Delete the account (注销)?" confirmation. android.R.id.button1 answers yes, android.R.id.button2 no;
 * the listener is looked up at tap time, and with none set a tap just closes the dialog.
 */
public class DialogDeleteUser extends DialogFragment {
    private DialogDeleteUserListener mListener;

    public void setZhuXiaoListener(DialogDeleteUserListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DialogExitLogin.confirmView(getContext(), "注销账号",
                "注销后账号的所有信息将被删除且无法恢复，确定要注销吗？", v -> {
                    if (mListener != null) mListener.yes(); else dismiss();
                }, v -> {
                    if (mListener != null) mListener.no(); else dismiss();
                });
    }

    public interface DialogDeleteUserListener {
        void yes();

        void no();
    }
}
