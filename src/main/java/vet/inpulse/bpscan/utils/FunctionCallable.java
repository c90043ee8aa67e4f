/*
 * Adapts a Kotlin Function0 into a Callable, and call returns whatever the chosen helper returns.
 * Kind 0 uses runSingleCallableTask, and any other kind uses ClientDatabaseConnector.getByIdTask.
 * The function is only passed on here, never invoked directly.
 */
package vet.inpulse.bpscan.utils;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;

public final class FunctionCallable implements Callable {
    // selects the handler that call forwards to
    public final int kind;
    public final Function0 function;

    public FunctionCallable(Function0 function0, int kind) {
        this.kind = kind;
        this.function = function0;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return ExtensionsKt.runSingleCallableTask(this.function);
            default:
                return ClientDatabaseConnector.getByIdTask(this.function);
        }
    }
}
