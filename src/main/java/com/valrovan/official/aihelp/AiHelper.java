/*
 * Wraps the AIHelp support SDK. init registers the init callback before calling AIHelpSupport.init
 * and passes the result on to AiHelpCallback. After a successful init it starts unread-count
 * polling, whose counts also go to the callback. login and show pass straight through. getInstance
 * creates the single instance lazily, without locking.
 */
package com.valrovan.official.aihelp;

import android.app.Activity;
import android.util.Log;

import net.aihelp.init.AIHelpSupport;

/**
 * AIHelp customer support: init with the app's AIHelp keys (the callback hears whether init worked,
 * then the unread message count), login with the game's user, show a support entrance.
 */
public class AiHelper {

    private static final String TAG = "AiHelper";

    private static AiHelper instance;

    public static AiHelper getInstance() {
        if (instance == null) {
            instance = new AiHelper();
        }
        return instance;
    }

    public void init(Activity activity, String appId, String appKey, String domain, String language, final AiHelpCallback callback) {
        // Registered before init so that the init result cannot arrive before anyone listens.
        AIHelpSupport.setOnAIHelpInitializedCallback(new AIHelpSupport.OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized(boolean isSuccess, String message) {
                Log.i(TAG, "aihelp init:" + isSuccess + " " + message);
                // The callback hears the init result first; unreadCount calls come only after a
                // successful init.
                callback.initResult(isSuccess, message);
                if (isSuccess) {
                    AIHelpSupport.startUnreadMessageCountPolling(new AIHelpSupport.OnMessageCountArrivedCallback() {
                        @Override
                        public void onMessageCountArrived(int unreadCount) {
                            callback.unreadCount(unreadCount);
                        }
                    });
                }
            }
        });
        // The argument order differs from this method's own: appKey, domain, appId, language.
        AIHelpSupport.init(activity, appKey, domain, appId, language);
    }

    public void login(String userId, String userName, String userTags) {
        Log.i(TAG, "aihelp login:" + userId + " " + userName + " " + userTags);
        // userTags is only logged; AIHelp gets just the id and the name.
        AIHelpSupport.login(userId, userName);
    }

    public void show(String entryId, String welcomeMessage) {
        AIHelpSupport.show(entryId, welcomeMessage);
    }

    public interface AiHelpCallback {
        void initResult(boolean result, String message);

        void unreadCount(int count);
    }
}
