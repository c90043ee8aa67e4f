/*
 * An RxJava Consumer that routes a value to one of five static handlers chosen by kind, passing
 * along a target and argument captured at construction. Kinds 0 to 3 expect a Throwable and pair
 * it with a dialog or application plus the owning screen or adapter. Any other kind treats the
 * value as a DiffUtil.DiffResult and the argument as a List.
 */
package vet.inpulse.bpscan.account;

import android.app.Dialog;
import android.app.ProgressDialog;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import vet.inpulse.bpscan.BpScanApplication;
import vet.inpulse.bpscan.sync.SyncAdapter;
import vet.inpulse.bpscan.utils.ImageUploadActivity;
import vet.inpulse.bpscan.utils.SimpleTextRecyclerAdapter;

public final class ErrorConsumer implements Consumer {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * Target and argument are stored untyped and cast only inside accept, so a mismatch with kind
     * shows up when a value arrives, not here.
     */
    public ErrorConsumer(
            Object target,
            Object argument,
            int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object th) {
        switch (kind) {
            case 0: CreateAccountFragment.onRegisterError((ProgressDialog) target, (CreateAccountFragment) argument, (Throwable) th); break;
            case 1: LoginScreenFragment.onLoginError((ProgressDialog) target, (LoginScreenFragment) argument, (Throwable) th); break;
            case 2: SyncAdapter.handleSyncError((BpScanApplication) target, (SyncAdapter) argument, (Throwable) th); break;
            case 3: ImageUploadActivity.handleUploadError((Dialog) target, (ImageUploadActivity) argument, (Throwable) th); break;
            default: SimpleTextRecyclerAdapter.onDiffCalculated((SimpleTextRecyclerAdapter) target, (List) argument, (androidx.recyclerview.widget.DiffUtil.DiffResult)th); break;
        }
    }
}
