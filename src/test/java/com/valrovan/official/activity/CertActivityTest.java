/*
 * With the server's antiAddiction flag on, checks that a login passes through the agreement to the
 * certification form, which hides its close button. The form refuses an empty submit with a toast
 * and keeps the login from the game. Once filled in, it certifies the account on the server before
 * the game receives a token.
 */
package com.valrovan.official.activity;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agent;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.start;
import static com.valrovan.official.AccountScreens.type;
import static com.valrovan.official.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class CertActivityTest {

    @Test
    public void whenTheServerAsksTheFormCertifiesTheUserBeforeTheGameHearsOfTheLogin() {
        // Set on the route state before init so the server asks for certification during this
        // login.
        start().antiAddiction = true;
        init();
        agent.valroVanLogin(game, true);
        agree();
        CertActivity cert = await(CertActivity.class);
        // The close button is hidden, so the user cannot leave the form without certifying.
        assertEquals(View.GONE, view(cert, "ln_ovs_cert_close_btn").getVisibility());
        click(cert, "ln_ovs_cert_submit_btn");
        assertEquals("Please fill in your name and ID number", ShadowToast.getTextOfLatestToast());
        // No token yet means the game has not heard of the login.
        assertNull(listener.token);

        type(cert, "ln_ovs_cert_name_edt", "Kim Minji");
        type(cert, "ln_ovs_cert_idnum_edt", "900101-2345678");
        click(cert, "ln_ovs_cert_submit_btn");
        idleUntil(() -> listener.token != null);
        // The server's account is looked up by the account name the game received.
        assertTrue(AccountRoutes.current.accounts.get(listener.userName).certified);
    }
}
