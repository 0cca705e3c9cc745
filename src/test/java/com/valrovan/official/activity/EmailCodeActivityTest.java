/*
 * Walks email registration and then password reset against the server routes. For each, a code is
 * requested for an address and read back from sentCodes. Registration is refused with a toast
 * while the agreement box is unchecked; once checked, it completes through the agreement and
 * save-notice screens to a login. The reset screen first rejects a wrong code, then stores the new
 * password for the account.
 */
package com.valrovan.official.activity;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.saveNotice;
import static com.valrovan.official.AccountScreens.start;
import static com.valrovan.official.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.valrovan.official.AccountScreens;
import com.valrovan.official.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class EmailCodeActivityTest {

    /**
     * Types the address, presses the given send button and polls until the server has recorded a
     * code for that address, then returns it. The same address map serves both screens.
     */
    private static String sendCode(EmailCodeActivity screen, String codeBtn, String email) {
        type(screen, emailEdt(screen), email);
        click(screen, codeBtn);
        idleUntil(() -> AccountRoutes.current.sentCodes.containsKey(email));
        return AccountRoutes.current.sentCodes.get(email);
    }

    private static String emailEdt(EmailCodeActivity screen) {
        // The two screens name their email fields differently, and any screen that is not the
        // register screen gets the reset screen's id.
        return screen instanceof OverSeaEmailRegisterActivity ? "ln_ovs_email_register_edt" : "ln_ovs_forget_psw_edt";
    }

    @Test
    public void registrationByEmailNeedsTheSentCode_thenThePasswordIsResetByCode() {
        start();
        init();
        OverSeaEmailRegisterActivity.startEmailRegister(game);
        // The static start only records the intent; await builds the screen from it.
        OverSeaEmailRegisterActivity register = await(OverSeaEmailRegisterActivity.class);
        String code = sendCode(register, "ln_ovs_send_email_register_code_btn", "bob@example.com");
        type(register, "ln_ovs_login_email_register_code_edt", code);
        type(register, "ln_ovs_email_register_psw_edt", "secret1");
        ((CheckBox) AccountScreens.view(register, "ln_ovs_email_register_protocal_chk")).setChecked(false);
        click(register, "ln_ovs_email_register_submit_btn");
        assertEquals("Please agree to the user agreement first", ShadowToast.getTextOfLatestToast());
        ((CheckBox) AccountScreens.view(register, "ln_ovs_email_register_protocal_chk")).setChecked(true);
        click(register, "ln_ovs_email_register_submit_btn");
        // A new account with a password sees the agreement and then the save notice before the
        // game hears of the login.
        agree();
        saveNotice();
        idleUntil(() -> listener.token != null);
        assertEquals("bob@example.com", listener.userName);

        OverSeaForgetPswActivity.startForgetPsw(game);
        OverSeaForgetPswActivity forget = await(OverSeaForgetPswActivity.class);
        code = sendCode(forget, "ln_ovs_forget_psw_code_btn", "bob@example.com");
        // A code other than the one sent must be refused with the invalid-code message.
        type(forget, "ln_ovs_forget_psw__code_edt", "123");
        type(forget, "ln_ovs_forget_new_psw_edt", "newpass1");
        click(forget, "ln_ovs_forget_psw_submit_btn");
        assertEquals(Constant.Message.USER_AUTHCODE_INVALID, ShadowToast.getTextOfLatestToast());
        type(forget, "ln_ovs_forget_psw__code_edt", code);
        click(forget, "ln_ovs_forget_psw_submit_btn");
        // The change is checked on the server's stored account first, then the screen finishing
        // and its toast.
        idleUntil(() -> "newpass1".equals(AccountRoutes.current.accounts.get("bob@example.com").password));
        idleUntil(forget::isFinishing);
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast());
    }
}
