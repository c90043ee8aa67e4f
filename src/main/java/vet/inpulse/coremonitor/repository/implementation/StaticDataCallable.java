/*
 * Defers a query against a ClientStaticDataDatabaseConnector until call() runs. Kind 0 selects the
 * drug query, and any other kind the drug classification query.
 */
package vet.inpulse.coremonitor.repository.implementation;

import java.util.concurrent.Callable;

/**
 * Shared callable; {@code kind} selects which body runs.
 *
 * @see Callable
 */
public final class StaticDataCallable implements Callable {
    public final int kind;

    /**
     * The only state; both branches pass it unchanged.
     */
    public final ClientStaticDataDatabaseConnector connector;

    public StaticDataCallable(final ClientStaticDataDatabaseConnector connector, final int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return ClientStaticDataDatabaseConnector.queryDrugs(connector);
            default:
                return ClientStaticDataDatabaseConnector.queryDrugClassifications(connector);
        }
    }
}
