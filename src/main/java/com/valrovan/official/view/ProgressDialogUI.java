package com.valrovan.official.view;

import android.app.Dialog;
import android.content.Context;

import com.valrovan.official.util.ResourcesUtil;

/** The "loading" dialog the account screens show while a request runs. */
public class ProgressDialogUI extends Dialog {

	public ProgressDialogUI(Context context) {
		super(context, ResourcesUtil.get().getStyle("ln_ovs_dialog_style"));
		setContentView(ResourcesUtil.get().getLayout("ln_ovs_progress_layout"));
		// Touching outside does not close it, but the back key still can, since cancelable stays
		// at its default.
		setCanceledOnTouchOutside(false);
	}
}
