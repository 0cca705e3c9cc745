/*
 * A request to the server fetches the refund warning, and the answer's data goes straight into a
 * dialog the player cannot cancel. Each way out, whether the error, the page button or the close
 * button, ends in ShowCallback.close, so the caller can go on.
 */
package com.valrovan.sdk.logic;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.RefundWarnResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ResourcesUtil;

/**
 * The server's warning about the player's refunded orders, shown when the online-time upload asks
 * for it.
 */
public class RefundNoticeDialogManger {
    private static final String TAG = "RefundNoticeDialogManger";
    private static RefundNoticeDialogManger instance;

    public interface ShowCallback {
        void close();
    }

    public static RefundNoticeDialogManger getInstance() {
        if (instance == null) {
            instance = new RefundNoticeDialogManger();
        }
        return instance;
    }

    /**
     * A failed request only logs and calls close, so the caller is not held up.
     */
    public void refundWarnNotice(final Activity activity, final ShowCallback callback) {
        new OkHttpAsyncTask<>(new IResponse<RefundWarnResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
                Log.e(TAG, "refund warning: " + e.getMessage());
                callback.close();
            }

            @Override
            public void onComplete(RefundWarnResponse t) {
                // The answer's data is passed on unchanged; show reads its content and url.
                show(activity, t.data, callback);
            }
        }, RefundWarnResponse.class, activity).execute(NetMsgHandler.createRefundWarnRequest());
    }

    private void show(final Activity activity, final RefundWarnResponse.Data warning, final ShowCallback callback) {
        final Dialog dialog = new Dialog(activity, ResourcesUtil.get(activity).getStyle("MyDialogStyle"));
        dialog.setContentView(ResourcesUtil.get().getLayout("ln_fusion_image_view"));
        // Not cancelable, so the dialog closes only through its buttons, and each of them calls
        // close.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ResourcesUtil.get().getId("tv_image_view_message"))).setText(warning.getContent());
        View jump = dialog.findViewById(ResourcesUtil.get().getId("btn_image_view_jump"));
        // The page button shows only when a url is given. With a null or empty url only the close
        // button remains.
        jump.setVisibility(warning.getUrl() == null || warning.getUrl().isEmpty() ? View.GONE : View.VISIBLE);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is started before the dialog is dismissed and close is called.
                FloatWebViewActivity.start(activity, warning.getUrl());
                dialog.dismiss();
                callback.close();
            }
        });
        dialog.findViewById(ResourcesUtil.get().getId("btn_image_view_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.close();
            }
        });
        dialog.show();
    }
}
