/*
 * Combines three captured values with the incoming stream item and forwards all four to one static
 * method: on AccountApi for classId 0 and on SyncManager for the rest. The captured values are
 * stored untyped and cast on each apply, so their order and types must match the case the creator
 * selects.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.UUID;

import vet.inpulse.coremonitor.model.RecordDataType;

public final class ContextualFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;

    public ContextualFunction(Object obj, Object obj2, Object obj3, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return AccountApi.buildAuthSession((AuthTokenResponse) this.first, (String) this.second, (String) this.third, (UserAccount) obj);
            case 1:
                return SyncManager.saveResultToSyncElement((SyncManager) this.first, (SyncElementType) this.second, (SyncAction) this.third, (DatabaseSaveResult) obj);
            // Ids 2 and above land here, with the item cast to RecordDataTransfer and third to
            // RecordDataType.
            default:
                return SyncManager.saveRetrievedRecordData((SyncManager) this.first, (UUID) this.second, (RecordDataType) this.third, (RecordDataTransfer) obj);
        }
    }
}
