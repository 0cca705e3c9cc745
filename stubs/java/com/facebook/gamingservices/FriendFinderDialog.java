package com.facebook.gamingservices;

/*
 * Stand-in for the Facebook SDK's FriendFinderDialog and its Result (the SDK is not available
 * here): starts the Facebook friend finder screen (the stand-in FacebookActivity) for a result,
 * read through the CallbackManager.
 */

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class FriendFinderDialog {

    public static final int REQUEST_CODE = 64208;

    private final Activity activity;

    public FriendFinderDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback,
                new CallbackManagerImpl.ResultReader<Result>() {
                    @Override
                    public Result read(Intent data) {
                        return new Result();
                    }
                });
    }

    public void show() {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .setAction(FacebookActivity.ACTION_FRIEND_FINDER), REQUEST_CODE);
    }

    public static final class Result {
    }
}
