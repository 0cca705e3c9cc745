/*
 * Shows a notice whose title and message come as intent extras, closed only by its close button or
 * by back. showNoticeDialog keeps the listener in a static field, since an Intent cannot carry it.
 * The close handler finishes, takes the listener once, clears the field and then calls it. A
 * second showNoticeDialog before the first notice closes replaces the earlier listener.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourcesUtil;

/**
 * The fusion layer's notice (the server's login notice): a title, the text and a close button;
 * closing it hands on to the listener.
 */
public class FusionNoticeDialogActivity extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Holds at most one pending listener and is null once it has been called.
     */
    private static OnNoticeListener sListener;

    public interface OnNoticeListener {
        void onClose();
    }

    public static void showNoticeDialog(Activity activity, String title, String message, OnNoticeListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, FusionNoticeDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not close it, so the listener is reached only through close or
        // back.
        setFinishOnTouchOutside(false);
        setContentView(ResourcesUtil.get(this).getLayout("ln_fusion_bulletin_layout"));
        ((TextView) findViewById(ResourcesUtil.get().getId("ln_fusion_bulletin_title_txt"))).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(ResourcesUtil.get().getId("ln_fusion_bulletin_content_txt"))).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        findViewById(ResourcesUtil.get().getId("ln_fusion_bulletin_ibtn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Cleared before the call, so a repeated click or a later back cannot call onClose
                // a second time.
                OnNoticeListener listener = sListener;
                sListener = null;
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /** Back closes the notice as its close button does, so what waits for it goes on. */
    @Override
    public void onBackPressed() {
        findViewById(ResourcesUtil.get().getId("ln_fusion_bulletin_ibtn_close")).performClick();
    }
}
