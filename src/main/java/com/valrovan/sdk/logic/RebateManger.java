/*
 * A request to the server opens the rebate session. On success the float is added to the init
 * activity's decor view, or the existing one is reused. Removal detaches the view and clears
 * FusionSdkContext.rebate_tk, so later rebate calls carry no session.
 */
package com.valrovan.sdk.logic;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.RebateActResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ResourcesUtil;

/**
 * The rebate float over the game: showing it opens a rebate session on the server
 * (FusionSdkContext.rebate_tk, which reward checks and claims name); a tap opens the rebate page.
 */
public class RebateManger {
    private static final String TAG = "RebateManger";
    private static RebateManger instance;

    /**
     * Kept so that showRedBate called again reuses this view instead of adding a second float.
     * removeRebateView sets it back to null.
     */
    private View mReBateFloatView;

    public static RebateManger getInstance() {
        if (instance == null) {
            instance = new RebateManger();
        }
        return instance;
    }

    public void showRedBate() {
        // Uses the activity stored at init, not one passed by the caller.
        final Activity activity = FusionSdkContext.initContext;
        new OkHttpAsyncTask<>(new IResponse<RebateActResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
                Log.e(TAG, "rebate session: " + e.getMessage());
            }

            @Override
            public void onComplete(RebateActResponse t) {
                // The token is stored before the float is shown, so it is already set when the
                // player taps the float.
                FusionSdkContext.rebate_tk = t.data.getRebate_tk();
                showFloatView(activity, t.data.getUrl());
            }
        }, RebateActResponse.class, activity).execute(NetMsgHandler.createRebateActRequest());
    }

    private void showFloatView(final Activity activity, final String url) {
        // Inflated and added only the first time, pinned to the end edge and centred vertically
        // over the game.
        if (mReBateFloatView == null) {
            mReBateFloatView = LayoutInflater.from(activity).inflate(ResourcesUtil.get(activity).getLayout("ln_fusion_rebate"), null);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mReBateFloatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        // The listener is replaced on every call, so a tap opens the url from the latest answer.
        mReBateFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red tip is hidden on the first tap and stays hidden while this view lives; a
                // float inflated after removal shows it again.
                v.findViewById(ResourcesUtil.get().getId("redbate_red_tips")).setVisibility(View.GONE);
                FloatWebViewActivity.start(activity, url);
            }
        });
    }

    public View getReBateFloatView() {
        return mReBateFloatView;
    }

    /** Removes the float and ends the rebate session (logout). */
    public void removeRebateView(Activity activity) {
        // Skipping a view that has no parent avoids casting a null parent.
        if (mReBateFloatView != null && mReBateFloatView.getParent() != null) {
            ((ViewGroup) mReBateFloatView.getParent()).removeView(mReBateFloatView);
        }
        mReBateFloatView = null;
        FusionSdkContext.rebate_tk = null;
    }

    /**
     * The same cleanup as on logout, using the activity stored at init.
     */
    public void destroy() {
        removeRebateView(FusionSdkContext.initContext);
    }
}
