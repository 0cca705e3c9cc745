package standin;

/*
 * Shared by the sign-in stand-ins (Google, Facebook, Kakao, Naver), which stand in for those
 * services' sign-in: the account this device signs in with (made on first use, kept after) and a
 * fresh token for it in the form the account server stand-in accepts:
 * <provider>-token:<accountId>:<nonce>.
 */

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class SignInStandIn {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInStandIn() {
    }

    /** The account id this device signs in to provider with. */
    public static String accountId(Context context, String provider) {
        SharedPreferences sp = context.getSharedPreferences("sign_in_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString(provider, null);
        if (id == null) {
            id = provider + (100000000 + RANDOM.nextInt(900000000));
            sp.edit().putString(provider, id).apply();
        }
        return id;
    }

    /** A new token of provider for accountId. */
    public static String token(String provider, String accountId) {
        return provider + "-token:" + accountId + ":" + Long.toHexString(RANDOM.nextLong());
    }
}
