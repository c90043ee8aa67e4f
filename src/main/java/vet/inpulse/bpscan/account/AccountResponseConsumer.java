/*
 * An RxJava Consumer that routes one emitted value to one of five static handlers, chosen by the
 * kind code fixed at construction. The target and argument fields carry the context objects each
 * handler needs. accept casts them, together with the value, to the types that handler expects, so
 * the objects passed in must match the kind or accept throws ClassCastException.
 */
package vet.inpulse.bpscan.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;

import io.reactivex.rxjava3.functions.Consumer;

import java.net.URL;

import vet.inpulse.bpscan.utils.ImageUploadActivity;
import vet.inpulse.coremonitor.cloud.AccountRegisterResponse;
import vet.inpulse.coremonitor.cloud.AuthSession;
import vet.inpulse.coremonitor.model.OrgConfiguration;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;

public final class AccountResponseConsumer implements Consumer {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * General constructor: kind 0 selects the register response handler, 1 the login session
     * handler, 2 the verify error handler, 3 the upload success handler, and any other value the
     * organization configuration handler.
     */
    public AccountResponseConsumer(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Shortcut for kind 1 that stores the fragment as argument and the dialog as target, the
     * reverse of the parameter order, because that is the order case 1 reads them back in.
     */
    public AccountResponseConsumer(LoginScreenFragment fragment, ProgressDialog dialog) {
        this.kind = 1;
        this.argument = fragment;
        this.target = dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object response) {
        switch (kind) {
            case 0: CreateAccountFragment.onRegisterResponse((ProgressDialog) target, (CreateAccountFragment) argument, (AccountRegisterResponse)response); break;
            case 1: LoginScreenFragment.onLoginSessionReceived((LoginScreenFragment) argument, (ProgressDialog) target, (AuthSession)response); break;
            // This case receives a Throwable, so a consumer of kind 2 fits an error callback, not
            // a success one.
            case 2: WelcomeScreenFragment.onVerifyError((WelcomeScreenFragment) target, (Drawable) argument, (Throwable) response); break;
            case 3: ImageUploadActivity.handleUploadSuccess((Dialog) target, (ImageUploadActivity) argument, (URL)response); break;
            default: ClientOrgConfigurationRepository.handleOrgConfigurationResult((ClientOrgConfigurationRepository) target, (OrgConfiguration) argument, (String)response); break;
        }
    }
}
