/*
 * Each entry into a game server first checks the registered flag, then asks the server for a
 * popup. Its id is looked up in preferences against today's date before the dialog is built. The
 * picture loads on a background thread while the dialog is already showing. The show and click
 * behaviours are reported with small fire-and-forget requests. Every path that does not show the
 * dialog calls ShowCallback.close at once; once it shows, close comes from the picture or the
 * close button.
 */
package com.valrovan.sdk.logic;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.PicPopupResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.PreferencesHelper;
import com.valrovan.sdk.util.ResourcesUtil;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server's picture popup on entering a game server: shown unless its "not today" box was
 * ticked today; showing it and tapping its picture are reported to the server.
 */
public class PicPopupManger {
    private static final String TAG = "PicPopupManger";
    /**
     * Behaviour codes sent with the popup id in the report request: "1" for shown, "2" for tapped.
     */
    private static final String BEHAVIOR_SHOW = "1";
    private static final String BEHAVIOR_CLICK = "2";
    private static PicPopupManger instance;

    /**
     * Checked both before the request and again when the answer arrives, so unRegisterOrStop
     * during the request also stops the popup.
     */
    private boolean mRegistered;
    /**
     * The dialog last shown, held so unRegisterOrStop can dismiss it.
     */
    private Dialog mDialog;

    public interface ShowCallback {
        void close();
    }

    public static PicPopupManger getInstance() {
        if (instance == null) {
            instance = new PicPopupManger();
        }
        return instance;
    }

    public void register() {
        mRegistered = true;
    }

    /** Stops popups (logout, exit) and closes the one showing. */
    public void unRegisterOrStop() {
        mRegistered = false;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void getPicInfo(final Activity activity, final ShowCallback callback) {
        if (!mRegistered) {
            callback.close();
            return;
        }
        new OkHttpAsyncTask<>(new IResponse<PicPopupResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
                Log.e(TAG, "popup: " + e.getMessage());
                callback.close();
            }

            @Override
            public void onComplete(PicPopupResponse t) {
                // Preferences named by TAG map each popup id to the yyyy-MM-dd day on which its
                // "not today" box was ticked. A stored value equal to today's string skips the
                // popup; an earlier day, or no stored value, shows it again.
                if (t.data == null || !mRegistered || today().equals(new PreferencesHelper(activity, TAG).getString(t.data.getId(), ""))) {
                    callback.close();
                } else {
                    show(activity, t.data, callback);
                }
            }
        }, PicPopupResponse.class, activity).execute(NetMsgHandler.createPicPopupRequest());
    }

    private void show(final Activity activity, final PicPopupResponse.Data popup, final ShowCallback callback) {
        final Dialog dialog = new Dialog(activity, ResourcesUtil.get(activity).getStyle("MyDialogStyle"));
        mDialog = dialog;
        dialog.setContentView(ResourcesUtil.get().getLayout("ln_fusion_picpopup_dialog_layout"));
        dialog.setCancelable(false);
        final ImageView pic = dialog.findViewById(ResourcesUtil.get().getId("img_picpopup_pic"));
        final CheckBox notToday = dialog.findViewById(ResourcesUtil.get().getId("checkbox_picpopup_pic"));
        // The picture loads in the background, so the dialog appears at once and the image stays
        // blank until the bitmap arrives.
        loadPicture(activity, pic, popup.getImg());
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(activity, popup.getId(), BEHAVIOR_CLICK);
                // A tap always reports the click; the page opens only when the popup has a
                // non-empty url.
                if (popup.getUrl() != null && !popup.getUrl().isEmpty()) {
                    FloatWebViewActivity.start(activity, popup.getUrl());
                }
                dialog.dismiss();
                callback.close();
            }
        });
        dialog.findViewById(ResourcesUtil.get().getId("img_picpopup_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "not today" tick is saved only on the close button; tapping the picture
                // closes without recording it.
                if (notToday.isChecked()) {
                    new PreferencesHelper(activity, TAG).setString(popup.getId(), today());
                }
                dialog.dismiss();
                callback.close();
            }
        });
        dialog.show();
        // Reported only after dialog.show has run.
        report(activity, popup.getId(), BEHAVIOR_SHOW);
    }

    /**
     * A null or empty img leaves the picture blank. Any failure while opening or decoding is only
     * logged.
     */
    private static void loadPicture(final Activity activity, final ImageView pic, final String img) {
        if (img == null || img.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(img).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The bitmap is set on the UI thread, since views may not be touched from the
                    // loader thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pic.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "picture " + img + ": " + e);
                }
            }
        }).start();
    }

    /**
     * The outcome is not waited on; an error is only logged and nothing is retried.
     */
    private static void report(Activity activity, String id, String behavior) {
        new OkHttpAsyncTask<>(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ValroVanFusionException e) {
                Log.e(TAG, "behaviour report: " + e.getMessage());
            }

            @Override
            public void onComplete(BaseResponse t) {
            }
        }, BaseResponse.class, activity).execute(NetMsgHandler.createPicPopupBehaviorRequest(id, behavior));
    }

    private static String today() {
        // Locale.US keeps the digits the same on every device; the default time zone means "today"
        // turns over at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
