/*
 * Routes values from RxJava Consumer callbacks to one of three static AccountApi methods, picked
 * by the classId given at construction. The three shared instances use ids 0, 1 and 2. Ids 0 and 1
 * expect a Disposable, and every other id expects a Throwable.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class AccountApiConsumer implements Consumer {
    public static final AccountApiConsumer DISPOSE_HANDLER;
    public static final AccountApiConsumer ERROR_HANDLER;
    public static final AccountApiConsumer SUBSCRIBE_HANDLER = new AccountApiConsumer(0);
    // Selects which callback this instance runs.
    public final int classId;

    static {
        // Assigns ids 1 and 2; id 0 is set in SUBSCRIBE_HANDLER's initializer.
        final int i = 2;
        DISPOSE_HANDLER = new AccountApiConsumer(1);
        ERROR_HANDLER = new AccountApiConsumer(i);
    }

    public AccountApiConsumer(int i) {
        this.classId = i;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object t) {
        switch (this.classId) {
            case 0:
                AccountApi.logAuthorizationRequest((Disposable) t);
                break;
            case 1:
                AccountApi.logTokenRequest((Disposable) t);
                break;
            // Id 2 and any unlisted id land here, so a Disposable reaching this branch throws
            // ClassCastException.
            default:
                AccountApi.logAuthTokenError((Throwable) t);
                break;
        }
    }
}
