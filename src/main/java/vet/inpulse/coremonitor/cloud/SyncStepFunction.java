/*
 * Binds a SyncManager to each stream item and sends both to one of thirteen static SyncManager
 * methods, chosen by classId at construction. Most steps take a List item. Id 0 takes a
 * StreamDataHeader, id 8 a StreamFileSyncResponse, and 12 or any higher id a StreamFileInfo.
 * Because the cast happens inside apply, an item of the wrong type for the selected step throws
 * ClassCastException only when it arrives.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class SyncStepFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Passed to every case; the instance holds no other state, so it can be applied to many items.
     */
    public final SyncManager syncManager;

    public SyncStepFunction(SyncManager syncManager, int i) {
        this.classId = i;
        this.syncManager = syncManager;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.synchronizeStreamHeader(this.syncManager, (StreamDataHeader) obj);
            case 1:
                return SyncManager.requestStreamFileSyncList(this.syncManager, (List) obj);
            case 2:
                return SyncManager.syncStaticDataList(this.syncManager, (List) obj);
            case 3:
                return SyncManager.saveSpecies(this.syncManager, (List) obj);
            case 4:
                return SyncManager.saveBreeds(this.syncManager, (List) obj);
            case 5:
                return SyncManager.saveDrugCombinations(this.syncManager, (List) obj);
            case 6:
                return SyncManager.sendStreamFiles(this.syncManager, (List) obj);
            case 7:
                return SyncManager.uploadStreamsFlow(this.syncManager, (List) obj);
            case 8:
                return SyncManager.checkStreamFileAvailableLocally(this.syncManager, (StreamFileSyncResponse) obj);
            case 9:
                return SyncManager.uploadStreamList(this.syncManager, (List) obj);
            case 10:
                return SyncManager.checkStatsFiles(this.syncManager, (List) obj);
            case 11:
                return SyncManager.resolveDependentEntities(this.syncManager, (List) obj);
            default:
                return SyncManager.downloadStreamFileSingle(this.syncManager, (StreamFileInfo) obj);
        }
    }
}
