/*
 * Captures a ClientDatabaseConnector so that each emitted value, either an SQLDelight Query or a
 * database item, is passed with it to a static ClientDatabaseConnector method chosen by kind.
 */
package vet.inpulse.coremonitor.repository.implementation;

import com.squareup.sqldelight.Query;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.database.NibpRecordEntityItem;
import vet.inpulse.coremonitor.database.PatientEntityItem;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class ConnectorQueryFunction implements Function {
    public final int kind;

    public final ClientDatabaseConnector connector;

    public ConnectorQueryFunction(final ClientDatabaseConnector connector, final int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kinds 0 and 1 expect a Query and 2 a PatientEntityItem. Any other kind expects a
        // NibpRecordEntityItem, so passing a Query there throws ClassCastException.
        switch (kind) {
            case 0:
                return ClientDatabaseConnector.observeAnestheticRecordList(connector, (Query) payload);
            case 1:
                return ClientDatabaseConnector.observePatientList(connector, (Query) payload);
            case 2:
                return ClientDatabaseConnector.toPatientItem(connector, (PatientEntityItem) payload);
            default:
                return ClientDatabaseConnector.toNibpRecordItem(connector, (NibpRecordEntityItem) payload);
        }
    }
}
