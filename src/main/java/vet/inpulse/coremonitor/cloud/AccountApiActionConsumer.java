/*
 * Passes each value handed to accept on to one of five static AccountApi methods, chosen by the
 * classId fixed at construction. The five shared static instances cover ids 0 through 4, so
 * callers can reuse them instead of creating new ones. Before the call, accept casts its argument
 * to the type the chosen method expects: Throwable, String, AuthTokenResponse, Disposable or
 * AuthSession for ids 0 to 4. Each instance must therefore observe a stream whose values have that
 * type.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class AccountApiActionConsumer implements Consumer {
    public static final AccountApiActionConsumer ERROR_HANDLER;
    public static final AccountApiActionConsumer SUBSCRIBE_HANDLER;
    public static final AccountApiActionConsumer SESSION_HANDLER;
    public static final AccountApiActionConsumer STRING_HANDLER = new AccountApiActionConsumer(1);
    public static final AccountApiActionConsumer TOKEN_HANDLER = new AccountApiActionConsumer(2);
    // Selects which callback this instance runs.
    public final int classId;

    static {
        // Assigns ids 0, 3 and 4 here; ids 1 and 2 are set in their field initializers.
        final int i = 0;
        ERROR_HANDLER = new AccountApiActionConsumer(i);
        SUBSCRIBE_HANDLER = new AccountApiActionConsumer(3);
        SESSION_HANDLER = new AccountApiActionConsumer(4);
    }

    /**
     * Any int is accepted; values above 3 all behave like id 4, because the switch sends them to
     * the default branch.
     */
    public AccountApiActionConsumer(int i) {
        this.classId = i;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object t) {
        switch (this.classId) {
            case 0:
                AccountApi.logAuthorizationCodeError((Throwable) t);
                break;
            case 1:
                AccountApi.logAuthorizationCode((String) t);
                break;
            case 2:
                AccountApi.logAuthTokenReceived((AuthTokenResponse) t);
                break;
            case 3:
                AccountApi.logUserInfoRequest((Disposable) t);
                break;
            default:
                AccountApi.logUserSession((AuthSession) t);
                break;
        }
    }
}
