/*
 * Turns a ClientDatabaseConnector into three RxJava mapping steps. Each forwards the payload with
 * the connector to a static ClientDatabaseConnector method: one takes an
 * AnestheticRecordEntityItem, one an SQLDelight Query and one a StreamDataHeader.
 */
package vet.inpulse.coremonitor.repository.implementation;

import com.squareup.sqldelight.Query;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class ConnectorFunction implements Function {
    public final int kind;

    /**
     * The only state, shared by all three branches.
     */
    public final ClientDatabaseConnector connector;

    public ConnectorFunction(final ClientDatabaseConnector connector, final int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kinds 0 and 1 are matched exactly; every other kind casts the payload to
        // StreamDataHeader.
        switch (kind) {
            case 0:
                return ClientDatabaseConnector.toAnestheticRecordItem(connector, (AnestheticRecordEntityItem) payload);
            case 1:
                return ClientDatabaseConnector.observeNibpRecordList(connector, (Query) payload);
            default:
                return ClientDatabaseConnector.synchronizeStreamDataHeaderSingle(connector, (StreamDataHeader) payload);
        }
    }
}
