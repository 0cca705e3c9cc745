/*
 * Robolectric tests drive the login chooser, which offers guest and third-party sign-in, against a
 * stub server whose AccountRoutes hold the accounts it has made. Results are read from the shared
 * listener: token, userName and failureCode. A failure code of -102 marks a cancelled login, and
 * finishing the chooser is checked through isFinishing. The isSwitch flag passed to the static
 * starter decides whether the close button is offered.
 */
package com.valrovan.official.activity;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.answerForResult;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.start;
import static com.valrovan.official.AccountScreens.text;
import static com.valrovan.official.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class OverSeaLoginChooseActivityTest {

    /**
     * Starts the chooser from the game activity and waits until Robolectric has created it.
     */
    private static OverSeaLoginChooseActivity open(boolean isSwitch) {
        OverSeaLoginChooseActivity.startChooseLogin(game, isSwitch);
        return await(OverSeaLoginChooseActivity.class);
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE for the view with this resource name.
     */
    private static int visibility(OverSeaLoginChooseActivity chooser, String id) {
        return view(chooser, id).getVisibility();
    }

    @Test
    public void guestLogsIn_theNewAccountSeesItsPasswordBeforeTheGameHearsOfIt() throws Exception {
        start();
        init();
        click(open(false), "btn_ovs_login_guest");
        agree();
        // A new guest account gets the save-notice screen first, and the password it shows must
        // match what the stub server stored for that account.
        OverSeaSaveNoticeActivity notice = await(OverSeaSaveNoticeActivity.class);
        String account = text(notice, "ln_ovs_save_notice_account_txt");
        assertEquals(AccountRoutes.current.accounts.get(account).password,
                text(notice, "ln_ovs_save_notice_password_txt"));
        // Until the notice is confirmed, the game has not been told of the login.
        assertNull(listener.token);
        click(notice, "ln_ovs_save_notice_btn");
        // Saving keeps the credentials as a picture in the album, named after the account.
        android.content.ContentValues picture = org.robolectric.Shadows.shadowOf(com.valrovan.official.common.ValroVanContext.context
                .getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(account, picture.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals(account, listener.userName);
        assertTrue(notice.isFinishing());

        // Back on "loading", then on the chooser: the game hears only of the cancel.
        listener.token = null;
        // The stub's last guest-login request is kept so the wait below can tell when the
        // cancelled attempt's request has reached the server.
        java.util.Map<String, String> earlier = stubserver.StubServer.get().lastRequest("/api/user/guestLogin");
        OverSeaLoginChooseActivity again = open(false);
        click(again, "btn_ovs_login_guest");
        // The latest dialog opened by the guest click is cancelled, and the back press then ends
        // the attempt with code -102.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        again.onBackPressed();
        assertEquals(-102, (int) listener.failureCode);
        // The request still reaches the stub after the cancel. The sleep and a final idle give a
        // late answer time to arrive, so the null token shows that the answer never reaches the
        // game.
        idleUntil(() -> stubserver.StubServer.get().lastRequest("/api/user/guestLogin") != earlier);
        Thread.sleep(500);
        idleUntil(() -> true);
        assertNull(listener.token);
    }

    @Test
    public void thirdPartySignInsAreExchangedForAccounts() {
        start();
        init();
        // The token is cleared on each pass so the wait ends only on this provider's login.
        for (String provider : new String[]{"google", "facebook", "naver", "kakao"}) {
            listener.token = null;
            OverSeaLoginChooseActivity chooser = open(false);
            click(chooser, "btn_ovs_login_" + provider);
            // Google and Facebook sign in through a screen started for a result, which
            // answerForResult answers. Naver and Kakao take no such step here.
            if (provider.equals("google") || provider.equals("facebook")) {
                answerForResult(chooser);
            }
            agree();
            idleUntil(() -> listener.token != null);
            // The account the stub server gives back starts with the provider name and an
            // underscore, such as google_ for Google.
            assertTrue(listener.userName, listener.userName.startsWith(provider + "_"));
        }
    }

    @Test
    public void otherPanelAndBack_backPressCancelsTheLogin_closeOnlyWhenSwitching() {
        start();
        OverSeaLoginChooseActivity chooser = open(false);
        for (String button : new String[]{"btn_ovs_login_google", "btn_ovs_login_facebook", "btn_ovs_login_kakao", "btn_ovs_login_naver"}) {
            assertEquals(button, View.VISIBLE, visibility(chooser, button));
        }
        // Opened with isSwitch false, the close button is hidden.
        assertEquals(View.GONE, visibility(chooser, "btn_close_third_login_choose"));
        click(chooser, "btn_ovs_login_other");
        assertEquals(View.GONE, visibility(chooser, "layout_third_login_choose"));
        assertEquals(View.VISIBLE, visibility(chooser, "layout_other_login_choose"));
        // The first back press only goes from the other panel back to the third-party panel and
        // reports nothing.
        chooser.onBackPressed();
        assertEquals(View.VISIBLE, visibility(chooser, "layout_third_login_choose"));
        assertNull(listener.failureCode);
        // A back press on the main panel reports -102 and finishes the chooser.
        chooser.onBackPressed();
        assertEquals(-102, (int) listener.failureCode);
        assertTrue(chooser.isFinishing());

        // In switch mode the close button finishes the chooser.
        chooser = open(true);
        click(chooser, "btn_close_third_login_choose");
        assertTrue(chooser.isFinishing());
    }
}
