/*
 * Defers one of two ClientDatabaseConnector calls that take a UUID until run() is invoked. Which
 * call runs is set by the order of the constructor arguments, not by a kind parameter.
 */
package vet.inpulse.coremonitor.repository.implementation;

import io.reactivex.rxjava3.functions.Action;

import java.util.UUID;

/**
 * Shared RxJava action; the constructor used selects which body runs.
 *
 * @see Action
 */
public final class UuidConnectorAction implements Action {
    public final int kind;

    public final ClientDatabaseConnector connector;

    public final UUID uuid;

    /**
     * Passing the UUID first sets kind 0; passing the connector first gives kind 1. The argument
     * order chosen at the call site therefore decides the behaviour.
     */
    public UuidConnectorAction(final UUID uuid, final ClientDatabaseConnector connector) {
        kind = 0;
        this.uuid = uuid;
        this.connector = connector;
    }

    public UuidConnectorAction(final ClientDatabaseConnector connector, final UUID uuid) {
        kind = 1;
        this.connector = connector;
        this.uuid = uuid;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ClientDatabaseConnector.changeOrganizationById(uuid, connector);
                return;
            default:
                ClientDatabaseConnector.deleteStreamDataHeadersOfRecord(connector, uuid);
                return;
        }
    }
}
