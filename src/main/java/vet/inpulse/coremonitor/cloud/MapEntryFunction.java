/*
 * Hands a captured map, stored as statusCount, plus each stream item to one of two static
 * SyncManager methods. classId 0 expects a Map.Entry item, and every other id expects a List.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Map;

public final class MapEntryFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Kept by reference, so every apply passes the same map instance.
     */
    public final Map statusCount;

    public MapEntryFunction(Map map, int i) {
        this.classId = i;
        this.statusCount = map;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.createVersionComparator(this.statusCount, (Map.Entry) obj);
            default:
                return SyncManager.aggregateStreamDownloads(this.statusCount, (List) obj);
        }
    }
}
