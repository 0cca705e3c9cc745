/*
 * Checks UserManager's local input checks. Each returns a Pair of a pass flag and a message, and
 * checkAccountAndPwd returns a list whose items 0 and 1 are the account and password results.
 * Message.init has to run on the context first, because the expected texts are read from the
 * Constant.Message fields.
 */
package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Asserts a failed check and its exact message.
     */
    private static void invalid(String message, Pair<Boolean, String> check) {
        assertFalse(check.first);
        assertEquals(message, check.second);
    }

    @Test
    public void checksAccountPasswordCodesAndEmail() {
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        Constant.Message.init();
        UserManager users = UserManager.getInstance(ValroVanContext.context);

        List<Pair<Boolean, String>> checks = users.checkAccountAndPwd("Player01", "secret1");
        assertTrue(checks.get(0).first && checks.get(1).first);
        // The account is rejected at 5 characters ("abcde"), with an underscore, and at 21
        // characters (an 'a' plus 20 digits).
        invalid(Constant.Message.USER_ACCOUNT_FORMAT, users.checkAccountAndPwd("abcde", "secret1").get(0));
        invalid(Constant.Message.USER_ACCOUNT_FORMAT, users.checkAccountAndPwd("player_01", "secret1").get(0));
        invalid(Constant.Message.USER_ACCOUNT_FORMAT, users.checkAccountAndPwd("a12345678901234567890", "secret1").get(0));
        // Passwords of 5 and of 33 characters fail on length with USER_PSW_FORMAT.
        invalid(Constant.Message.USER_PSW_FORMAT, users.checkPassword("12345"));
        invalid(Constant.Message.USER_PSW_FORMAT, users.checkPassword("123456789012345678901234567890123"));
        // A password of acceptable length with non-Latin characters gets the separate
        // USER_PSW_INVALID message.
        invalid(Constant.Message.USER_PSW_INVALID, users.checkPassword("密码123456"));

        // A 6-digit code passes; 5 digits fail for email codes and 7 digits fail for phone codes.
        assertTrue(users.checkEmailAuthCode("123456").first);
        invalid(Constant.Message.USER_AUTHCODE_INVALID, users.checkEmailAuthCode("12345"));
        invalid(Constant.Message.USER_AUTHCODE_INVALID, users.checkPhoneAuthCode("1234567"));

        assertTrue(users.checkEmailValid("ann.lee@mail.example.com").first);
        // An empty address gets USER_EMAIL_NULL rather than USER_EMAIL_INVALID, and a domain
        // without a dot is invalid.
        invalid(Constant.Message.USER_EMAIL_NULL, users.checkEmailValid(""));
        invalid(Constant.Message.USER_EMAIL_INVALID, users.checkEmailValid("ann@example"));
    }
}
