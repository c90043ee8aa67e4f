/*
 * Defers one of four lookups, each keyed by a UUID and an enum value, until call() runs. Three
 * constructors fix kind: the general one accepts any kind with a StreamDataType, while the
 * RecordDataType and OrgConfiguration constructors set kinds 1 and 2. The owner is a
 * ClientDatabaseConnector for kinds 0 to 2 and a ClientStreamingController otherwise.
 */
package vet.inpulse.coremonitor.repository.implementation;

import java.util.UUID;
import java.util.concurrent.Callable;

import vet.inpulse.coremonitor.model.OrgConfiguration;
import vet.inpulse.coremonitor.model.RecordDataType;
import vet.inpulse.coremonitor.model.StreamDataType;

/**
 * Shared callable; {@code kind} selects which body runs.
 *
 * @see Callable
 */
public final class ConnectorStreamCallable implements Callable {
    public final int kind;

    /**
     * Held as Enum so that one field can carry a StreamDataType, a RecordDataType or an
     * OrgConfiguration; it is cast back according to kind.
     */
    public final Enum type;

    public final Object owner;

    public final UUID uuid;

    /**
     * The kind given here must be 0 or a value outside 1 to 2. Kinds 1 and 2 cast type to
     * RecordDataType or OrgConfiguration, and a StreamDataType there would throw
     * ClassCastException.
     */
    public ConnectorStreamCallable(final Object owner, final UUID uuid, final StreamDataType type,
            final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.uuid = uuid;
        this.type = type;
    }

    public ConnectorStreamCallable(final RecordDataType type, final ClientDatabaseConnector connector,
            final UUID uuid) {
        kind = 1;
        this.type = type;
        this.owner = connector;
        this.uuid = uuid;
    }

    public ConnectorStreamCallable(final ClientDatabaseConnector connector,
            final OrgConfiguration type, final UUID uuid) {
        kind = 2;
        this.owner = connector;
        this.type = type;
        this.uuid = uuid;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return ClientDatabaseConnector.loadStreamDataHeaderListByType((ClientDatabaseConnector) owner, uuid, (StreamDataType) type);
            case 1:
                return ClientDatabaseConnector.loadAllRecordDataList((RecordDataType) type, (ClientDatabaseConnector) owner, uuid);
            case 2:
                return ClientDatabaseConnector.loadOrgConfigurationValue((ClientDatabaseConnector) owner, (OrgConfiguration) type, uuid);
            default:
                return ClientStreamingController.listStreamNames((ClientStreamingController) owner, uuid, (StreamDataType) type);
        }
    }
}
