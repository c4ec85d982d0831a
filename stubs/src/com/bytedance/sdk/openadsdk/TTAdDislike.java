// Stand-in for the Pangle (ByteDance CSJ) ad SDK, which the Maven registry does not serve:
// the "dislike" dialog of an ad (never made by the stand-in, as no ad is delivered).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
