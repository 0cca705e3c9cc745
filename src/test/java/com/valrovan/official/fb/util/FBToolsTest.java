/*
 * Robolectric tests that drive the FBTools singleton through share, login and friend-invite flows,
 * answering each started screen either through StartedScreen.answer or by cancelling it. Every
 * listener callback appends a short token to one shared StringBuilder, and each test compares the
 * whole string, so the tokens must come out in the order the flows finish. start must run before
 * any flow, because it calls init on the singleton and builds the host activity.
 */
package com.valrovan.official.fb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.share.Sharer;
import com.valrovan.ServerExchange;
import com.valrovan.StartedScreen;
import com.valrovan.TestSupport;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.fb.open.FbCallbackHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share and invite are called as SdkAgent's fbShare and fbInvitable call them; results forwarded as ApiAgent does. */
@RunWith(RobolectricTestRunner.class)
public class FBToolsTest {

    /**
     * Gets one token per callback, each ended by ';'. Both listeners share it, so a test checks
     * their results interleaved in one comparison.
     */
    private final StringBuilder answers = new StringBuilder();

    private final FbCallbackHandler.shareListener shareListener = new FbCallbackHandler.shareListener() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // Records only whether a post id came back, not the id itself, so the expected string
            // stays fixed whatever id the answered screen produces.
            answers.append("success:").append(result.getPostId() != null).append(';');
        }

        @Override
        public void onCancel() {
            answers.append("cancel;");
        }

        @Override
        public void onError(FacebookException error) {
            answers.append("error;");
        }

        @Override
        public void onUrlNull(String url) {
            // The test expects this token for the empty link and answers no screen after that
            // call.
            answers.append("empty;");
        }
    };

    private final FbCallbackHandler.invitableListener invitableListener = new FbCallbackHandler.invitableListener() {
        @Override
        public void onSuccess(FriendFinderDialog.Result result) {
            answers.append("success;");
        }

        @Override
        public void onCannel() {
            answers.append("cancel;");
        }

        @Override
        public void onError(FacebookException error) {
            answers.append("error;");
        }

        @Override
        public void onUrlNull(String url) {
            answers.append("empty;");
        }
    };

    /**
     * init runs on every call, so each test begins with an initialised singleton even though the
     * instance outlives the test.
     */
    private Activity start() {
        FBTools.getInstance().init();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Gets a result for the started screen from StartedScreen.answer and hands its request code,
     * result code and data to FBTools, as the activity's onActivityResult would.
     */
    private void answerScreen(Activity activity) {
        StartedScreen screen = StartedScreen.answer(activity);
        FBTools.getInstance().onActivityResult(screen.requestCode, screen.resultCode, screen.data);
    }

    private void leaveScreen(Activity activity) {
        // Acts as the user backing out: takes the request code of the next screen started for a
        // result (Robolectric removes it from its queue) and reports RESULT_CANCELED with no data.
        FBTools.getInstance().onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void shareAnswersSuccessCancelErrorAndEmptyUrl() {
        Activity activity = start();
        FBTools.getInstance().shareContent(activity, "https://game.example/event", shareListener);
        // An answered share of a real link gives "success:true;", and leaving the next one gives
        // "cancel;".
        answerScreen(activity);
        FBTools.getInstance().shareContent(activity, "https://game.example/event", shareListener);
        leaveScreen(activity);
        // Text that is not a link must end in onError even when its screen is answered.
        FBTools.getInstance().shareContent(activity, "no link", shareListener);
        answerScreen(activity);
        FBTools.getInstance().shareContent(activity, "", shareListener);
        assertEquals("success:true;cancel;error;empty;", answers.toString());
    }

    @Test
    public void loginGivesATokenTheServerAcceptsOrFails_invitingFriendsNeedsIt() {
        TestSupport.server();
        // With no current token, the first invite must fail; this is the leading "error;" in the
        // expected string.
        AccessToken.setCurrentAccessToken(null);
        Activity activity = start();
        FBTools.getInstance().openInvitableFriends(activity, "join me", invitableListener);
        answerScreen(activity);
        FbCallbackHandler.loginListener loginListener = new FbCallbackHandler.loginListener() {
            @Override
            public void onSuccess(String userId, String token) {
                // The token must carry the user id between the "facebook-token:" prefix and a
                // trailing ':'.
                assertTrue(token, token.startsWith("facebook-token:" + userId + ":"));
                // The stub server started by TestSupport.server must accept the token as a
                // Facebook login.
                assertNotNull(ServerExchange.login(NetMsgHandler.createFaceBookLoginRequest(token)));
                answers.append("login;");
            }

            @Override
            public void onFailure(String msg) {
                answers.append(msg).append(';');
            }
        };
        FBTools.getInstance().login(activity, loginListener);
        // Leaving the first login screen must report the message "Facebook login was cancelled".
        // The second, answered login gives "login;".
        leaveScreen(activity);
        FBTools.getInstance().login(activity, loginListener);
        answerScreen(activity);
        // After the login, the three invites give success, cancel and (for the empty text) empty,
        // in that order.
        FBTools.getInstance().openInvitableFriends(activity, "join me", invitableListener);
        answerScreen(activity);
        FBTools.getInstance().openInvitableFriends(activity, "join me", invitableListener);
        leaveScreen(activity);
        FBTools.getInstance().openInvitableFriends(activity, "", invitableListener);
        // The expected string, traced: invite before login "error;", left login, answered login
        // "login;", then "success;", "cancel;" and "empty;".
        assertEquals("error;Facebook login was cancelled;login;success;cancel;empty;", answers.toString());
    }
}
