package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.core.Single;

public final class AccountRetrofitApiDefaults {
    // Uses "authorization_code" as the grant type when the third argument's default bit is set.
    public static Single getAuthTokenWithDefaults(AccountRetrofitApi accountRetrofitApi, String str, String str2, String str3, int i, Object obj) {
        // A non-null obj means a super call with default arguments, which is always rejected.
        if (obj == null) {
            return accountRetrofitApi._getAuthToken(str, str2, (i & 4) != 0 ? "authorization_code" : str3);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: _getAuthToken");
    }
}
