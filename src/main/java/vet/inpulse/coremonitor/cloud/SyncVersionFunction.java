/*
 * Forwards each stream item with three captured values to a static method:
 * SyncManager.updateDbVersion for classId 0 and AccountApi.fetchUserSession for every other id.
 * first, second and third are cast per case. For id 0 they are a SyncManager, a DbVersionType and
 * a StaticDataVersionComparator; otherwise they are an AccountApi and two Strings. The creator
 * must supply them in that order.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.model.DbVersionType;

public final class SyncVersionFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;

    public SyncVersionFunction(Object obj, Object obj2, Object obj3, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return SyncManager.updateDbVersion((SyncManager) this.first, (DbVersionType) this.second, (SyncManager.StaticDataVersionComparator) this.third, (DbVersionType) obj);
            default:
                return AccountApi.fetchUserSession((AccountApi) this.first, (String) this.second, (String) this.third, (AuthTokenResponse) obj);
        }
    }
}
