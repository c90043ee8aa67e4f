/*
 * Defers a lookup keyed by a UUID, a StreamDataType and a string until call() runs. With kind 0
 * the owner is a ClientDatabaseConnector; with any other kind it is a ClientStreamingController.
 */
package vet.inpulse.coremonitor.repository.implementation;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.Callable;

import vet.inpulse.coremonitor.model.StreamDataType;

/**
 * Shared callable; {@code kind} selects which body runs.
 *
 * @see Callable
 */
public final class StreamTypeCallable implements Callable {
    public final int kind;

    public final String text;

    public final StreamDataType type;

    public final Object owner;

    public final UUID uuid;

    public StreamTypeCallable(final Object owner, final UUID uuid, final StreamDataType type,
            final String text, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.uuid = uuid;
        this.type = type;
        this.text = text;
    }

    /**
     * The throws clause lets this checked exception pass out of call() unchanged, which Callable
     * allows because its call() declares Exception.
     */
    @Override
    public final Object call() throws NoSuchAlgorithmException {
        switch (kind) {
            case 0:
                return ClientDatabaseConnector.loadStreamDataHeaderView((ClientDatabaseConnector) owner, uuid, type, text);
            default:
                return ClientStreamingController.listStreamFileInfos((ClientStreamingController) owner, uuid, type, text);
        }
    }
}
