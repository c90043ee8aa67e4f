/*
 * Turns each stream item into the result of one of six static methods on AccountApi,
 * ApiAuthenticator, CloudController or SyncManager, pairing it with a single captured value. The
 * classId given at construction picks the method and fixes how captured is cast. It is the owning
 * service for ids 0 and 1, an AuthSession for 2, a DbVersionType for 3, a Function1 for 4 and a
 * List for any higher id.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

import vet.inpulse.coremonitor.model.DbVersionType;

public final class DispatchingFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    public final Object captured;

    public DispatchingFunction(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return AccountApi.exchangeCodeForToken((AccountApi) this.captured, (String) obj);
            case 1:
                return ApiAuthenticator.updateSession((ApiAuthenticator) this.captured, (AuthSession) obj);
            case 2:
                return CloudController.organizationDownStreamPipeline((AuthSession) this.captured, (UUID) obj);
            case 3:
                return SyncManager.handleStaticDataFailure((DbVersionType) this.captured, (List) obj);
            case 4:
                return SyncManager.applyTransform((Function1) this.captured, obj);
            default:
                return SyncManager.updateDbVersions((List) this.captured, (List) obj);
        }
    }
}
