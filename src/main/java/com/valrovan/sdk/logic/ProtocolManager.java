package com.valrovan.sdk.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.util.ResourcesUtil;

/**
 * The user agreement shown before the game starts. Once agreed it is not shown again until the
 * server announces another agreement version (saveRemoteVersion).
 */
public class ProtocolManager {
	private static final String TAG = "ProtocolManager";
	private static final String PREFS = "ln_fusion_protocol";
	private static final String KEY_REMOTE_VERSION = "remote_version";
	private static final String KEY_REMOTE_URL = "remote_url";
	private static final String KEY_AGREED_VERSION = "agreed_version_";
	private static ProtocolManager sInstance;

	public interface OnCloseListener {
		void onClose();

		void onAgree();
	}

	public static ProtocolManager getInstance() {
		if (sInstance == null) {
			sInstance = new ProtocolManager();
		}
		return sInstance;
	}

	/**
	 * Calls onAgree at once when this app already agreed to the current version; otherwise shows
	 * the agreement: agree records the version and calls onAgree, decline calls onClose.
	 */
	public void showProtocol(final Activity activity, String appId, String ver, final OnCloseListener listener) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		// Agreement is kept per app id, so each fusion app asks on its own.
		final String agreedKey = KEY_AGREED_VERSION + appId;
		final String version = prefs.getString(KEY_REMOTE_VERSION, "");
		Log.d(TAG, "showProtocol appId=" + appId + " ver=" + ver + " protocol version=" + version);
		// The dialog is skipped only when the stored agreed version equals the current one. With
		// no remote version yet the current one is "", which only an agreement stored as ""
		// matches.
		if (version.equals(prefs.getString(agreedKey, null))) {
			listener.onAgree();
			return;
		}
		// Sets ResourcesUtil up with this activity before the get() calls below that take none.
		ResourcesUtil.get(activity);
		final Dialog dialog = new Dialog(activity);
		// Back cannot dismiss it; one of the two buttons must be chosen.
		dialog.setCancelable(false);
		dialog.setContentView(ResourcesUtil.get().getLayout("ln_fusion_protocal_layout"));
		TextView urlTxt = dialog.findViewById(ResourcesUtil.get().getId("ln_fusion_protocal_url"));
		urlTxt.setText(prefs.getString(KEY_REMOTE_URL, ""));
		dialog.findViewById(ResourcesUtil.get().getId("ln_fusion_protocal_agree")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the agreement is stored before onAgree runs.
				prefs.edit().putString(agreedKey, version).commit();
				dialog.dismiss();
				listener.onAgree();
			}
		});
		dialog.findViewById(ResourcesUtil.get().getId("ln_fusion_protocal_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining stores nothing, so the dialog shows again the next time.
				listener.onClose();
			}
		});
		dialog.show();
	}

	/**
	 * Keeps the agreement version and address the server announced; a version other than the
	 * agreed one is asked again. An agreement given while no version was known (a fresh install)
	 * counts for the first version the server gives.
	 */
	public void saveRemoteVersion(Activity activity, String version, String url) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Keyed by FusionSdkContext.fusionAppId; showProtocol must get the same id for the keys to
		// meet.
		String agreedKey = KEY_AGREED_VERSION + FusionSdkContext.fusionAppId;
		// An agreed value of "" is an agreement given before any version was known, and it takes
		// this version. A missing key reads as null and is left alone.
		if ("".equals(prefs.getString(agreedKey, null))) {
			editor.putString(agreedKey, version == null ? "" : version);
		}
		// null is stored as "", so later equals checks never meet null.
		editor.putString(KEY_REMOTE_VERSION, version == null ? "" : version)
				.putString(KEY_REMOTE_URL, url == null ? "" : url)
				.commit();
	}
}
