/*
 * Defers one of four queries on a ClientStaticDataDatabaseConnector until call() runs. Nothing is
 * queried at construction, and each call() invokes the chosen query again.
 */
package vet.inpulse.coremonitor.repository.implementation;

import java.util.concurrent.Callable;

/**
 * Shared callable; {@code kind} selects which body runs.
 *
 * @see Callable
 */
public final class StaticDataQueryCallable implements Callable {
    public final int kind;

    public final ClientStaticDataDatabaseConnector connector;

    public StaticDataQueryCallable(final ClientStaticDataDatabaseConnector connector,
            final int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final Object call() {
        // Kinds 0 to 2 are matched exactly; any other value, such as 3, runs the species query.
        switch (kind) {
            case 0:
                return ClientStaticDataDatabaseConnector.queryDbVersions(connector);
            case 1:
                return ClientStaticDataDatabaseConnector.queryDrugCombinations(connector);
            case 2:
                return ClientStaticDataDatabaseConnector.queryBreeds(connector);
            default:
                return ClientStaticDataDatabaseConnector.querySpecies(connector);
        }
    }
}
