/*
 * Feeds each stream item, with the captured SyncManager and the couldNotDownload list, into one of
 * two static SyncManager methods. classId 0 expects a Map item, and every other id expects a
 * RecordDataSyncResponse.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Map;

public final class SyncListFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Held by reference and passed unchanged to both methods, so it is the same list the creator
     * supplied.
     */
    public final List couldNotDownload;
    public final SyncManager syncManager;

    public SyncListFunction(SyncManager syncManager, List list, int i) {
        this.classId = i;
        this.syncManager = syncManager;
        this.couldNotDownload = list;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.prepareStaticDataFlow(this.syncManager, this.couldNotDownload, (Map) obj);
            default:
                return SyncManager.recordDataSyncObs(this.syncManager, this.couldNotDownload, (RecordDataSyncResponse) obj);
        }
    }
}
