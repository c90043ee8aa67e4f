/*
 * An RxJava Consumer bound to one fragment that hands each emitted value, together with that
 * fragment, to one of three static handlers chosen by kind. Kinds 0 and 1 expect a Disposable,
 * fitting a subscription callback, while every other kind expects a List for the record list.
 */
package vet.inpulse.bpscan.account;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import vet.inpulse.bpscan.records.RecordListFragment;

public final class FragmentConsumer implements Consumer {
    public final Fragment fragment;
    public final int kind;

    public FragmentConsumer(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object disposable) {
        switch(kind) {
            case 0: WelcomeScreenFragment.markJumping((WelcomeScreenFragment) fragment, (Disposable)disposable); break;
            case 1: WelcomeScreenFragment.markVerifying((WelcomeScreenFragment) fragment, (Disposable)disposable); break;
            // In this branch the value is cast to List, not Disposable, and the fragment must be a
            // RecordListFragment.
            default: RecordListFragment.updateRecordList((RecordListFragment) fragment, (List) disposable); break;
        }
    }
}
