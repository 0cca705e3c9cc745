/*
 * Runs one login call synchronously for tests. OkHttpAsyncTask reports its outcome through
 * IResponse callbacks, which store it in a shared one-slot array. TestSupport.idleUntil then
 * drives the main looper until that slot is filled, after which the method either fails the test
 * or reads the uid.
 */
package com.valrovan;

import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Posts a login request through the account layer to the server stand-in and waits for its answer. */
public final class ServerExchange {

    private ServerExchange() {
    }

    /** The logged-in account's uid; fails with the server's message when it refuses. */
    public static String login(BaseRequest request) {
        // The anonymous callbacks write into a one-element array that the enclosing method can
        // read. It ends up holding either a LoginResponse or a ValroVanException, and null means
        // no answer has come yet.
        final Object[] answer = new Object[1];
        new OkHttpAsyncTask<LoginResponse>(new IResponse<LoginResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(LoginResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(ValroVanException e) {
                answer[0] = e;
            }
        }, LoginResponse.class, RuntimeEnvironment.getApplication()).execute(request);
        // Polls until either callback has run, for at most TestSupport's default 10000 ms, after
        // which the test fails with a timeout.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        if (answer[0] instanceof ValroVanException) {
            throw new AssertionError("refused: " + ((ValroVanException) answer[0]).getMessage());
        }
        // Only the success callback can have filled the slot at this point, so the cast cannot
        // fail.
        return ((LoginResponse) answer[0]).data.getUid();
    }
}
