/*
 * RxJava Consumer that forwards each emitted item, together with two values captured at
 * construction, to one of two static handlers chosen by the action code.
 */
package vet.inpulse.bpscan.acquisition;

import android.app.Dialog;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.UUID;

import vet.inpulse.coremonitor.cloud.StreamDownloadResult;

public final class StreamResultConsumer implements Consumer {

    public final int action;
    /**
     * Code 0 needs a Dialog here, an AcquisitionActivity as extra and StreamDownloadResult items;
     * any other code needs a BpScanService, a UUID and List items.
     */
    public final Object owner;
    public final Object extra;

    public StreamResultConsumer(Object owner, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                AcquisitionActivity.onDownloadResult((Dialog) this.owner, (AcquisitionActivity) this.extra, (StreamDownloadResult) obj);
                return;
            default:
                BpScanService.applyRecordHistory((BpScanService) this.owner, (UUID) this.extra, (List) obj);
                return;
        }
    }
}
