/*
 * The setters only store their values and return the dialog for chaining. Nothing is applied until
 * show(), which sets the content view, the cancel behaviour, the optional background and the
 * window width. The listener then binds the layout's views, and only after that does the dialog
 * appear. A layout must be set before show, since setContentView is given mLayoutRes.
 */
package com.valrovan.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog built fluently: its layout, background and width as a share of the screen; the
 * listener binds the layout's views just before it shows.
 */
public class NiceDialog extends Dialog {

    /**
     * A share of the screen width in pixels, where 1f is the full width; 0.8 on a 1080-pixel
     * screen gives 864.
     */
    private float mScreenWidthPercent = 1f;
    private int mLayoutRes;
    private int mBackgroundRes;
    /**
     * One flag drives both back-button cancelling and cancelling on a touch outside.
     */
    private boolean mCancel = true;
    private DialogViewListener mDialogViewListener;

    public interface DialogViewListener {
        void bindViewListener(NiceDialog dialog);
    }

    public NiceDialog(Activity activity) {
        super(activity);
        // Android needs requestWindowFeature before any content is set, so it runs here, long
        // before show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NiceDialog setScreenWidthPercent(float percent) {
        mScreenWidthPercent = percent;
        return this;
    }

    public NiceDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public NiceDialog setBackgroundRes(int backgroundRes) {
        mBackgroundRes = backgroundRes;
        return this;
    }

    public NiceDialog setCancel(boolean cancel) {
        mCancel = cancel;
        return this;
    }

    public NiceDialog setDialogViewListener(DialogViewListener listener) {
        mDialogViewListener = listener;
        return this;
    }

    @Override
    public void show() {
        setContentView(mLayoutRes);
        setCancelable(mCancel);
        setCanceledOnTouchOutside(mCancel);
        Window window = getWindow();
        // 0 means no background was set, and the theme's own background stays.
        if (mBackgroundRes != 0) {
            window.setBackgroundDrawableResource(mBackgroundRes);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mScreenWidthPercent);
        window.setAttributes(params);
        // Runs after setContentView, so findViewById in the listener finds the layout's views.
        if (mDialogViewListener != null) {
            mDialogViewListener.bindViewListener(this);
        }
        super.show();
    }
}
