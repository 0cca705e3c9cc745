/*
 * A single shared instance keeps the activity, a logging flag, the pending callback and the list
 * of granted permissions. These stay in place between requestPermissions and the result Android
 * delivers later through handleRequestPermissionsResult. A request first splits the names into
 * already granted and still to ask. If nothing is left to ask, the callback is answered at once;
 * otherwise the system dialog opens with REQUEST_PERMISSION_CODE and the answer waits for the
 * matching result. requestPermissions checks against the activity set by init or
 * requestDefaultPermissions, and destroy drops both the activity and the callback.
 */
package com.valrovan.sdk.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runtime permissions for the activity given to init: asks Android for the permissions not yet
 * granted and sorts the answer into granted and denied for the one pending callback.
 */
public class NicePermissionUtils {
    private static final String TAG = "NicePermissionUtils";
    /**
     * A result is taken only when its request code equals this value.
     */
    private static final int REQUEST_PERMISSION_CODE = 10016;

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static NicePermissionUtils instance;

    private Activity mActivity;
    private boolean mShowLog;
    private boolean mRequestDefault;
    private PermissionCallBack mCallBack;
    /**
     * Holds the permissions already granted when the request was made, plus those granted in the
     * result; granted() receives this list.
     */
    private ArrayList<String> mGranted;

    public interface PermissionCallBack {
        void granted(ArrayList<String> grantedPermissionList);

        void denied(ArrayList<String> deniedPermissionList);

        /** Every permission asked for is granted. */
        void success();
    }

    public static NicePermissionUtils getInstance() {
        if (instance == null) {
            instance = new NicePermissionUtils();
        }
        return instance;
    }

    public void init(Activity activity, boolean showLog) {
        init(activity, showLog, false);
    }

    /**
     * @param requestDefault whether requestDefaultPermissions asks for the default permissions
     */
    public void init(Activity activity, boolean showLog, boolean requestDefault) {
        mActivity = activity;
        mShowLog = showLog;
        mRequestDefault = requestDefault;
    }

    public void destroy() {
        mActivity = null;
        mCallBack = null;
    }

    /**
     * The default permissions are those the app's manifest declares; Android grants the normal
     * ones at install, so only the dangerous ones are asked for.
     */
    public void requestDefaultPermissions(Activity activity, PermissionCallBack callBack) {
        // Unless init was given requestDefault true, this returns without ever calling the
        // callback.
        if (!mRequestDefault) {
            return;
        }
        mActivity = activity;
        // Stays empty when the package is not found or declares no permissions. Then
        // requestPermissions asks for nothing: no granted call is made, and success is reported
        // straight away.
        String[] perms = new String[0];
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                perms = info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestPermissions(perms, callBack);
    }

    public void requestPermissions(String[] permissions, PermissionCallBack callBack) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> ask = new ArrayList<>();
        for (String perm : permissions) {
            if (ActivityCompat.checkSelfPermission(mActivity, perm) == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                ask.add(perm);
            }
        }
        if (mShowLog) {
            Log.i(TAG, "granted " + granted + ", asking " + ask);
        }
        mCallBack = callBack;
        mGranted = granted;
        if (ask.isEmpty()) {
            // Nothing left to ask, so the answer comes now with an empty denied list.
            answer(new ArrayList<String>());
        } else {
            ActivityCompat.requestPermissions(mActivity, ask.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    /** Called with every activity's permission result; only the pending request's is taken. */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, and so are results with no pending callback, because it
        // was already answered or destroy ran.
        if (requestCode != REQUEST_PERMISSION_CODE || mCallBack == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as denied: with permissions [A, B] and grantResults
            // [GRANTED], A is granted and B is denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mGranted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (mShowLog) {
            Log.i(TAG, "result: granted " + mGranted + ", denied " + denied + " of " + Arrays.toString(permissions));
        }
        answer(denied);
    }

    private void answer(ArrayList<String> denied) {
        PermissionCallBack callBack = mCallBack;
        // Cleared before the callback runs, so a repeated result is dropped by the check in
        // handleRequestPermissionsResult.
        mCallBack = null;
        // granted is called only for a non-empty list; after it comes exactly one of success or
        // denied.
        if (!mGranted.isEmpty()) {
            callBack.granted(mGranted);
        }
        if (denied.isEmpty()) {
            callBack.success();
        } else {
            callBack.denied(denied);
        }
    }
}
