package com.valrovan.official.fb.open;

import com.facebook.FacebookException;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.share.Sharer;

/**
 * The answers of FBTools' Facebook login, share and friend invitation.
 */
public class FbCallbackHandler {

    /** Login: the Facebook user id and access token, or why there is none (cancelled or failed). */
    public interface loginListener {
        void onSuccess(String userId, String token);

        void onFailure(String msg);
    }

    /**
     * Share answers: onUrlNull alone when the url is empty, else the dialog's outcome.
     */
    public interface shareListener {
        void onSuccess(Sharer.Result result);

        void onCancel();

        void onError(FacebookException error);

        /** The url to share was empty: nothing was shown. */
        void onUrlNull(String url);
    }

    /**
     * Answers of openInvitableFriends.
     */
    public interface invitableListener {
        void onSuccess(FriendFinderDialog.Result result);

        /**
         * Called when the friend finder is cancelled.
         */
        void onCannel();

        void onError(FacebookException error);

        /** The invitation's content was empty: nothing was shown. */
        void onUrlNull(String url);
    }
}
