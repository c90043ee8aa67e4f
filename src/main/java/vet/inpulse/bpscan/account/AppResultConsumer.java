/*
 * A stateless RxJava Consumer that passes a result to one of six static handlers picked by kind,
 * with one shared instance per kind so callers need not build their own. Most kinds take a
 * Throwable, so these instances serve as error callbacks; kind 0 takes a ServerResponse and kind 4
 * a SyncElement.
 */
package vet.inpulse.bpscan.account;

import io.reactivex.rxjava3.functions.Consumer;

import vet.inpulse.bpscan.acquisition.AcquisitionActivity;
import vet.inpulse.bpscan.acquisition.BpScanService;
import vet.inpulse.bpscan.sync.SyncAdapter;
import vet.inpulse.bpscan.utils.SimpleTextRecyclerAdapter;
import vet.inpulse.coremonitor.cloud.ServerResponse;
import vet.inpulse.coremonitor.cloud.SyncElement;

public final class AppResultConsumer implements Consumer {
    /**
     * Each constant's number is the case it selects in accept. RECYCLER_ERROR uses 5, which falls
     * to the default branch, as would any other unlisted number.
     */
    public final static AppResultConsumer SERVER_RESPONSE = new AppResultConsumer(0);
    public final static AppResultConsumer ACTIVITY_ERROR = new AppResultConsumer(1);
    public final static AppResultConsumer SERVICE_ERROR = new AppResultConsumer(2);
    public final static AppResultConsumer SERVICE_STOP_ERROR = new AppResultConsumer(3);
    public final static AppResultConsumer SYNC_ELEMENT = new AppResultConsumer(4);
    public final static AppResultConsumer RECYCLER_ERROR = new AppResultConsumer(5);

    public final int kind;

    public AppResultConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        // The cast in each case throws ClassCastException if the emitted value has another type.
        switch(kind) {
            case 0: WelcomeScreenFragment.ignoreResponse((ServerResponse) result); break;
            case 1: AcquisitionActivity.logDeleteError((Throwable) result); break;
            case 2: BpScanService.logPatientError((Throwable) result); break;
            case 3: BpScanService.logEstablishmentError((Throwable) result); break;
            case 4: SyncAdapter.logSyncElement((SyncElement) result); break;
            default: SimpleTextRecyclerAdapter.onDiffFailed((Throwable) result); break;
        }
    }
}
