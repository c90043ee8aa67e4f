/*
 * Passes a DatabaseSaveResult item to one of two static SyncManager methods, together with the
 * captured SyncManager, SyncElementType and SyncAction. Both methods take the same arguments in
 * the same order. Only classId decides which one runs: 0 picks toSyncElementResult, and every
 * other id picks toSyncElementFromResult.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

public final class SyncSaveResultFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    public final SyncAction action;
    public final SyncElementType elementType;
    public final SyncManager syncManager;

    public SyncSaveResultFunction(SyncManager syncManager, SyncElementType syncElementType, SyncAction syncAction, int i) {
        this.classId = i;
        this.syncManager = syncManager;
        this.elementType = syncElementType;
        this.action = syncAction;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.toSyncElementResult(this.syncManager, this.elementType, this.action, (DatabaseSaveResult) obj);
            default:
                return SyncManager.toSyncElementFromResult(this.syncManager, this.elementType, this.action, (DatabaseSaveResult) obj);
        }
    }
}
