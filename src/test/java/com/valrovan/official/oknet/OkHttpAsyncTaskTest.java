/*
 * Runs OkHttpAsyncTask against the stub server and checks how each outcome reaches the listener: a
 * parsed response, a server error code with its message, a connect failure when the first host is
 * dead, and silence after the tasks are stopped. Each test builds its requests with NetMsgHandler
 * and waits through run, which starts one task and idles until the listener holds a value or an
 * error. setUp has to come first, since it sets the shared context, loads the message texts and
 * starts the server.
 */
package com.valrovan.official.oknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.valrovan.TestSupport;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.HostList;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.HttpAccessException;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import stubserver.AccountRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpAsyncTaskTest {

    /** Records what a task's listener heard. */
    static class Result<T> implements IResponse<T> {
        boolean started;
        T value;
        ValroVanException error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onComplete(T t) {
            value = t;
        }

        @Override
        public void onError(ValroVanException e) {
            error = e;
        }

        /**
         * onStart alone does not count as done, so a task that starts but never completes or fails
         * keeps run waiting.
         */
        boolean done() {
            return value != null || error != null;
        }
    }

    /**
     * Returns only once the task has answered, so the Result always holds either value or error
     * when the caller reads it.
     */
    static <T extends BaseResponse> Result<T> run(Class<T> type, com.valrovan.official.dto.BaseRequest request) {
        final Result<T> result = new Result<T>();
        new OkHttpAsyncTask<T>(result, type, ValroVanContext.context).execute(request);
        TestSupport.idleUntil(result::done);
        return result;
    }

    @Before
    public void setUp() {
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        // Loads the message texts that the exception messages below are compared with, such as
        // HTTP_CONNECT_ERROR.
        Constant.Message.init();
        TestSupport.server();
    }

    @Test
    public void loginAnswerIsParsedAndAWrongPasswordIsTheServersError() {
        // Registers the account first so that the login below has an account to match; the
        // registration's own result is not checked.
        run(BaseResponse.class, NetMsgHandler.createAccountRegRequest(ValroVanContext.context, "player01", "secret1"));
        Result<LoginResponse> ok = run(LoginResponse.class, NetMsgHandler.createLoginRequest("player01", "secret1"));
        assertEquals(true, ok.started);
        assertEquals("player01", ok.value.data.getAccount());
        assertNotNull(ok.value.data.getToken());
        assertEquals("1", ok.value.data.getAccount_type());

        Result<LoginResponse> wrong = run(LoginResponse.class, NetMsgHandler.createLoginRequest("player01", "nope123"));
        assertNull(wrong.value);
        // The server's error code and text come through as the exception's code and message rather
        // than as a parsed response.
        assertEquals(-202, wrong.error.getErrorCode());
        assertEquals("wrong account or password", wrong.error.getMessage());
    }

    @Test
    public void emailCodeLoginTakesOnlyTheSentCode() {
        run(BaseResponse.class, NetMsgHandler.createEmailSendCodeRequest("fan@example.com", "1"));
        String code = AccountRoutes.current.sentCodes.get("fan@example.com");
        // Picks a six-digit code that always differs from the one sent: "000000", or "000001" when
        // the real code happens to be "000000".
        String wrongCode = code.equals("000000") ? "000001" : "000000";
        assertEquals(-203, run(LoginResponse.class, NetMsgHandler.createEmailCodeLoginRequest("fan@example.com", wrongCode)).error.getErrorCode());
        Result<LoginResponse> ok = run(LoginResponse.class, NetMsgHandler.createEmailCodeLoginRequest("fan@example.com", code));
        assertEquals("fan@example.com", ok.value.data.getAccount());
        assertEquals("1", ok.value.data.getIs_bind_email());
    }

    @Test
    public void thirdPartyTokenIsExchangedOnlyByItsOwnProvider() {
        Result<LoginResponse> ok = run(LoginResponse.class, NetMsgHandler.createKaKaoLoginRequest("kakao-token:77:n1"));
        assertEquals("4", ok.value.data.getAccount_type());
        // The same KaKao-style token offered through the Google login, with a matching id, is
        // refused with -206.
        assertEquals(-206, run(LoginResponse.class, NetMsgHandler.createGoogleLoginRequest("77", "kakao-token:77:n2")).error.getErrorCode());
    }

    @Test
    public void unreachableHostsAreAConnectError() throws Exception {
        List<HostList.Host> hosts = Constant.Api.getHosts();
        HostList.Host good = hosts.get(0);
        // Puts a refusing URL first in the shared host list; the finally puts the working host
        // back because later tests read the same list.
        hosts.set(0, new HostList.Host(OkHttpUtilTest.deadHost(), 2, null));
        try {
            Result<BaseResponse> result = run(BaseResponse.class, NetMsgHandler.createGuestLoginRequest());
            // Compares exact classes, so a subclass of HttpAccessException would fail this check.
            assertEquals(HttpAccessException.class, result.error.getClass());
            assertEquals(Constant.Message.HTTP_CONNECT_ERROR, result.error.getMessage());
        } finally {
            hosts.set(0, good);
        }
    }

    @Test
    public void stoppedTasksNeverCallBack() throws Exception {
        Result<LoginResponse> result = new Result<LoginResponse>();
        OkHttpAsyncTask<LoginResponse> task = new OkHttpAsyncTask<LoginResponse>(result, LoginResponse.class, ValroVanContext.context);
        // Marks the task as one that stopAllHttpTask is expected to silence.
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createGuestLoginRequest());
        OkHttpAsyncTask.stopAllHttpTask();
        // Waits until the request has really reached the server, so the test checks that an answer
        // is dropped, not a request that never went out.
        TestSupport.idleUntil(() -> StubServer.get().lastRequest("/api/user/guestLogin") != null);
        // Gives the reply time to arrive before the main looper is drained, so any callback it
        // posted would have run before done() is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, result.done());
    }
}
