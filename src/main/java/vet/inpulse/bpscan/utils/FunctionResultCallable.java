/*
 * Wraps a Kotlin Function0 as a Callable whose result comes from one of three helpers selected by
 * kind. Kind 0 goes through runCompletableCallableTask, 1 through runMaybeCallableTask, and any
 * other value through queryOrNullTask. When the function runs, and whether it runs at all, is up
 * to that helper.
 */
package vet.inpulse.bpscan.utils;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseUtilsKt;

public final class FunctionResultCallable implements Callable {
    // selects the handler that call forwards to
    public final int kind;
    public final Function0 function;

    public FunctionResultCallable(Function0 function0, int kind) {
        this.kind = kind;
        this.function = function0;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return ExtensionsKt.runCompletableCallableTask(this.function);
            case 1:
                return ExtensionsKt.runMaybeCallableTask(this.function);
            default:
                return ClientDatabaseUtilsKt.queryOrNullTask(this.function);
        }
    }
}
