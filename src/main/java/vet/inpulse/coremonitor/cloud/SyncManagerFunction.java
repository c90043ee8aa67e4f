/*
 * Binds a SyncManager to each stream item and forwards the pair to one of nine static SyncManager
 * methods, chosen by the classId given at construction. The item's type follows from that choice:
 * a StaticDataVersionComparator for 0, a Map for 1, a StreamDataHeader for 2 and 6, a
 * StreamFileSyncResponse for 3, and a List for 4, 5, 7 and any higher id. A mismatched item fails
 * with ClassCastException at apply rather than at construction.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Map;

import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class SyncManagerFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    public final SyncManager syncManager;

    public SyncManagerFunction(SyncManager syncManager, int i) {
        this.classId = i;
        this.syncManager = syncManager;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.syncStaticDataType(this.syncManager, (SyncManager.StaticDataVersionComparator) obj);
            case 1:
                return SyncManager.checkStreamsAvailableLocally(this.syncManager, (Map) obj);
            case 2:
                return SyncManager.requestStreamUpload(this.syncManager, (StreamDataHeader) obj);
            case 3:
                return SyncManager.uploadStreamResponse(this.syncManager, (StreamFileSyncResponse) obj);
            case 4:
                return SyncManager.saveDrugs(this.syncManager, (List) obj);
            case 5:
                return SyncManager.saveDrugClassifications(this.syncManager, (List) obj);
            case 6:
                return SyncManager.requestStreamFileSync(this.syncManager, (StreamDataHeader) obj);
            case 7:
                return SyncManager.saveSyncElements(this.syncManager, (List) obj);
            default:
                return SyncManager.synchronizeStreamHeaders(this.syncManager, (List) obj);
        }
    }
}
