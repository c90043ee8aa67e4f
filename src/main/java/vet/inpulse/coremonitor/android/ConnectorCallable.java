/*
 * Packages one of six data-layer tasks as a Callable, holding up to two untyped arguments and a
 * kind that picks the task. call casts first and second to the parameter types of the chosen
 * helper and returns its result. It declares IOException so that a failing helper can throw it to
 * the caller.
 */
package vet.inpulse.coremonitor.android;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import vet.inpulse.coremonitor.cloud.ClientFileDownloader;
import vet.inpulse.coremonitor.cloud.RemotePpgParametersSynchronizer;
import vet.inpulse.coremonitor.database.OrganizationUser;
import vet.inpulse.coremonitor.model.Synchronizable;
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;

public final class ConnectorCallable implements Callable {
    // selects the handler that call forwards to
    public final int kind;
    public final Object first;
    public final Object second;

    public ConnectorCallable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                return RecordDataCache.removeRecordTask((RecordDataCache) this.first, (UUID) this.second);
            case 1:
                return ClientFileDownloader.openInputStreamTask((ClientFileDownloader) this.first, (String) this.second);
            case 2:
                return RemotePpgParametersSynchronizer.synchronizeTask((RemotePpgParametersSynchronizer) this.first, (String) this.second);
            case 3:
                return ClientDatabaseConnector.getByTask((ClientDatabaseConnector) this.first, (OrganizationUser) this.second);
            case 4:
                // Unlike the other kinds, the list comes first here and the connector second, so
                // callers building kind 4 must reverse the usual order.
                return ClientDatabaseConnector.loadSynchronizableListTask((List) this.first, (ClientDatabaseConnector) this.second);
            default:
                // Kind 5 and any other unlisted value save the Synchronizable through the
                // connector.
                return ClientDatabaseConnector.saveTask((ClientDatabaseConnector) this.first, (Synchronizable) this.second);
        }
    }
}
