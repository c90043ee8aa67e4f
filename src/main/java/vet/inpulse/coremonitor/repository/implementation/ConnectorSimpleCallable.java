/*
 * Wraps one of two no-argument ClientDatabaseConnector loads as a Callable, so the load happens on
 * each call() instead of at construction, on whichever thread invokes it.
 */
package vet.inpulse.coremonitor.repository.implementation;

import java.util.concurrent.Callable;

/**
 * Shared callable; {@code kind} selects which body runs.
 *
 * @see Callable
 */
public final class ConnectorSimpleCallable implements Callable {
    public final int kind;

    public final ClientDatabaseConnector connector;

    public ConnectorSimpleCallable(final ClientDatabaseConnector connector, final int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final Object call() {
        // Kind 0 is matched exactly; any other value runs the second load.
        switch (kind) {
            case 0:
                return ClientDatabaseConnector.loadAllStreamDataHeaderList(connector);
            default:
                return ClientDatabaseConnector.loadStreamDataHeadersToUploadList(connector);
        }
    }
}
