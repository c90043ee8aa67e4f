/*
 * Defers a call on a ClientDatabaseConnector until run() is invoked. With kind 0 a Map is handed
 * to ReplaceOrgConfigurationsTransaction; with any other kind a StreamDataHeader goes to a static
 * ClientDatabaseConnector method.
 */
package vet.inpulse.coremonitor.repository.implementation;

import io.reactivex.rxjava3.functions.Action;

import java.util.Map;

import vet.inpulse.coremonitor.streams.StreamDataHeader;

/**
 * Shared RxJava action; {@code kind} selects which body runs.
 *
 * @see Action
 */
public final class ConnectorSaveAction implements Action {
    public final int kind;

    /**
     * Untyped because its type depends on kind; it is cast only inside run().
     */
    public final Object payload;

    public final ClientDatabaseConnector connector;

    public ConnectorSaveAction(final ClientDatabaseConnector connector, final Object payload,
            final int kind) {
        this.kind = kind;
        this.connector = connector;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ReplaceOrgConfigurationsTransaction.replaceOrgConfigurations(connector, (Map) payload);
                return;
            default:
                ClientDatabaseConnector.deleteStreamDataHeaderFromRecord(connector, (StreamDataHeader) payload);
        }
    }
}
