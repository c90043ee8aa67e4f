/*
 * Defers one of three UUID-keyed ClientDatabaseConnector queries until call(); kind picks which
 * static method receives the connector and the uuid.
 */
package vet.inpulse.coremonitor.repository.implementation;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Shared callable; {@code kind} selects which body runs.
 *
 * @see Callable
 */
public final class ConnectorUuidCallable implements Callable {
    public final int kind;

    public final ClientDatabaseConnector connector;

    public final UUID uuid;

    public ConnectorUuidCallable(final ClientDatabaseConnector connector, final UUID uuid,
            final int kind) {
        this.kind = kind;
        this.connector = connector;
        this.uuid = uuid;
    }

    @Override
    public final Object call() {
        // Kinds 0 and 1 are matched exactly; any other value runs the last query, and the
        // constructor accepts any int.
        switch (kind) {
            case 0:
                return ClientDatabaseConnector.listStreamDataHeaders(connector, uuid);
            case 1:
                return ClientDatabaseConnector.listStreamDataHeaderModels(connector, uuid);
            default:
                return ClientDatabaseConnector.hasAnestheticRecordData(connector, uuid);
        }
    }
}
