/*
 * Provides seven stateless RxJava mapping functions, one per static field. Each forwards the
 * stream item to a single static method on AccountApi or SyncManager. The classId stored at
 * construction picks both the method and the cast applied to the item. No other state is captured,
 * so the shared instances can be reused across streams. apply declares Exception so the chosen
 * method may throw checked exceptions.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Pair;

import retrofit2.Response;

import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class SyncResponseFunction implements Function {
    /**
     * Id 6, expecting a DatabaseSaveResult; any id above 5 also reaches its default branch.
     */
    public static final SyncResponseFunction SAVE_RESULT_MAPPER;
    public static final SyncResponseFunction HEADER_MAPPER = new SyncResponseFunction(1);
    public static final SyncResponseFunction ITERABLE_MAPPER;
    public static final SyncResponseFunction LIST_MAPPER;
    public static final SyncResponseFunction PAIR_MAPPER;
    public static final SyncResponseFunction RESPONSE_MAPPER;
    /**
     * Id 2, the only instance here whose item is a Throwable.
     */
    public static final SyncResponseFunction THROWABLE_MAPPER;
    // Selects which callback this instance runs.
    public final int classId;

    static {
        // Assigns ids 0, 2, 3, 4, 5 and 6; id 1 is given in HEADER_MAPPER's initializer.
        final int i = 0;
        RESPONSE_MAPPER = new SyncResponseFunction(i);
        THROWABLE_MAPPER = new SyncResponseFunction(2);
        ITERABLE_MAPPER = new SyncResponseFunction(3);
        PAIR_MAPPER = new SyncResponseFunction(4);
        LIST_MAPPER = new SyncResponseFunction(5);
        SAVE_RESULT_MAPPER = new SyncResponseFunction(6);
    }

    public SyncResponseFunction(int i) {
        this.classId = i;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) throws Exception {
        switch (this.classId) {
            case 0:
                return AccountApi.parseAuthorizationCode((Response) obj);
            case 1:
                return SyncManager.streamUploadSuccess((StreamDataHeader) obj);
            case 2:
                return SyncManager.toFileError((Throwable) obj);
            case 3:
                return SyncManager.iterableToFlowable((Iterable) obj);
            case 4:
                return SyncManager.staticDataSuccess((Pair) obj);
            case 5:
                return SyncManager.listToFlowable((List) obj);
            default:
                return SyncManager.resultToFlowable((DatabaseSaveResult) obj);
        }
    }
}
