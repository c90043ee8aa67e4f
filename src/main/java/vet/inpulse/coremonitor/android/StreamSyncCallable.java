/*
 * Runs one of three storage tasks as a Callable, with kind choosing the task and the three untyped
 * fields cast, in order, to that task's parameters. Kind 0 hands RecordDataCache.saveRecordTask a
 * UUID and a File. Kind 1 passes a stream data header and a Function1 to the connector. Any other
 * kind loads a list of synchronizables of a given type.
 */
package vet.inpulse.coremonitor.android;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;

import vet.inpulse.coremonitor.model.SynchronizableType;
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class StreamSyncCallable implements Callable {
    // selects the handler that call forwards to
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public StreamSyncCallable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                return RecordDataCache.saveRecordTask((RecordDataCache) this.first, (UUID) this.second, (File) this.third);
            case 1:
                return ClientDatabaseConnector.saveStreamDataHeaderWithTask((ClientDatabaseConnector) this.first, (StreamDataHeader) this.second, (Function1) this.third);
            default:
                // Here the connector is the third argument rather than the first as in kind 1, so
                // the field order differs between these two connector tasks.
                return ClientDatabaseConnector.loadSynchronizableListOfTypeTask((SynchronizableType) this.first, (List) this.second, (ClientDatabaseConnector) this.third);
        }
    }
}
