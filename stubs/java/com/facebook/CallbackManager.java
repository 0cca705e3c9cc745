package com.facebook;

/*
 * Stand-in for the Facebook SDK's CallbackManager (the SDK is not available here): hands the
 * activity results of the Facebook screens to the callbacks registered for their request codes.
 */

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
