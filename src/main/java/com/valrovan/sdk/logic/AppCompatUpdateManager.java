/*
 * Reads the compatible-update answer that init stored in FusionSdkContext and, only when it is
 * forced, blocks login behind a dialog the player cannot cancel. If checkState runs before init
 * has stored an answer, it finds none and lets login go on.
 */
package com.valrovan.sdk.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.dto.CheckCompatUpdateResponse;
import com.valrovan.sdk.util.ResourcesUtil;

/**
 * The compatible-version update the server answered at init: while a forced one is pending,
 * login stops at its dialog (download in the browser, or exit).
 */
public class AppCompatUpdateManager {
    /**
     * Created on first use and shared by every caller; it holds no state of its own.
     */
    private static AppCompatUpdateManager instance;

    public static AppCompatUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppCompatUpdateManager();
        }
        return instance;
    }

    /** @return true when login may go on; false while the forced update's dialog shows. */
    public boolean checkState(final Activity activity) {
        final CheckCompatUpdateResponse rsp = FusionSdkContext.checkCompatUpdateRsp;
        // If the compat request failed, InitialManager stores nothing, so this stays null and
        // login goes on. A non-forced update likewise passes; only isForce() true reaches the
        // dialog.
        if (rsp == null || rsp.data == null || !rsp.data.isForce()) {
            return true;
        }
        final Dialog dialog = new Dialog(activity, ResourcesUtil.get(activity).getStyle("MyDialogStyle"));
        dialog.setContentView(ResourcesUtil.get().getLayout("ln_fusion_compatupdate_layout"));
        // Not cancelable, so the back key cannot close it: the player's only ways out are download
        // or exit.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ResourcesUtil.get().getId("ln_fusion_update_content_txt"))).setText(rsp.data.getContent());
        dialog.findViewById(ResourcesUtil.get().getId("ln_fusion_update_yes_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the browser is started, so the game still shows it
                // when the player comes back.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rsp.data.getUrl())));
            }
        });
        dialog.findViewById(ResourcesUtil.get().getId("ln_fusion_update_no_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining finishes the activity instead of letting login go on.
                activity.finish();
            }
        });
        dialog.show();
        // Nothing here calls back later, so login continues only if checkState is called again and
        // then returns true.
        return false;
    }
}
