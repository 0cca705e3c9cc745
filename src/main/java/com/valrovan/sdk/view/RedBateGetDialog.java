/*
 * Each dialog holds the reward's text, tk and type, and the rebate float view. onCreate inflates
 * its layout by resource name through ResourcesUtil and wires the close and claim buttons. A claim
 * sends createGetRebateRequest with the dialog's tk and type. On success it toasts the
 * description, shows the float's redbate_red_tips view and dismisses; on failure it toasts the
 * error and stays open. A static list gathers the dialogs passed to redBateGetDialogList, so
 * disRedBateDialogs can close them together.
 */
package com.valrovan.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One reward the server says is ready: claiming posts its tk; a claimed reward lights the red dot
 * of the rebate float (it is listed on the rebate page).
 */
public class RedBateGetDialog extends Dialog {
    /**
     * Shared by all instances; it holds only the dialogs registered through redBateGetDialogList
     * until disRedBateDialogs empties it.
     */
    private static final List<RedBateGetDialog> sDialogs = new ArrayList<>();

    private final Activity mActivity;
    private final String mDesc;
    /**
     * May be null, and then a successful claim shows no red dot.
     */
    private final View mFloatView;
    private final String mTk;
    private final String mType;

    public RedBateGetDialog(Activity activity, String desc, View floatView, String tk, String type, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
        mDesc = desc;
        mFloatView = floatView;
        mTk = tk;
        mType = type;
    }

    public static void redBateGetDialogList(RedBateGetDialog dialog) {
        sDialogs.add(dialog);
    }

    /** Closes every registered dialog still open. */
    public static void disRedBateDialogs() {
        for (RedBateGetDialog dialog : sDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Emptied after dismissing, so registered dialogs that were not showing are dropped as
        // well.
        sDialogs.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get(mActivity) comes first so the shared context is set before the plain get() calls
        // below.
        setContentView(ResourcesUtil.get(mActivity).getLayout("ln_fusion_rebate_get_dialog"));
        ((TextView) findViewById(ResourcesUtil.get().getId("dialog_content"))).setText(mDesc);
        findViewById(ResourcesUtil.get().getId("redBate_get_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResourcesUtil.get().getId("get_redBate_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claim();
            }
        });
    }

    private void claim() {
        new OkHttpAsyncTask<>(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
                // The dialog stays open after a failure, so the claim button can be tapped again.
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(BaseResponse t) {
                Toast.makeText(mActivity, mDesc, Toast.LENGTH_SHORT).show();
                if (mFloatView != null) {
                    mFloatView.findViewById(ResourcesUtil.get().getId("redbate_red_tips")).setVisibility(View.VISIBLE);
                }
                dismiss();
            }
        }, BaseResponse.class, mActivity).execute(NetMsgHandler.createGetRebateRequest(mTk, mType));
    }
}
