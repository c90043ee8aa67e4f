/*
 * Acts as both an RxJava Predicate and a BiFunction around one captured value. test treats
 * captured as a List. classId 0 expects a StreamFileSyncResponse item, and other ids expect a
 * Map.Entry. apply ignores classId and passes captured, cast to SyncAction, together with both
 * inputs to SyncManager.createStreamFileSyncRequest.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;
import java.util.Map;

import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class SyncPredicate implements Predicate, BiFunction {
    // Selects which callback this instance runs.
    public final int classId;
    public final Object captured;

    public SyncPredicate(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override // io.reactivex.rxjava3.functions.Predicate
    public final boolean test(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.isDownloadable((List) this.captured, (StreamFileSyncResponse) obj);
            default:
                return SyncManager.isNotInNonSyncList((List) this.captured, (Map.Entry) obj);
        }
    }

    @Override // io.reactivex.rxjava3.functions.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return SyncManager.createStreamFileSyncRequest((SyncAction) this.captured, (StreamDataHeader) obj, (List) obj2);
    }
}
