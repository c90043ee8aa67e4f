/*
 * Maps an emitted value, together with a captured StreamDataType, through one of two static
 * ClientStreamingController methods; the role of owner changes with kind.
 */
package vet.inpulse.coremonitor.repository.implementation;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.UUID;

import vet.inpulse.coremonitor.model.StreamDataType;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class StreamingControllerFunction implements Function {
    public final int kind;

    /**
     * A UUID for kind 0, where the payload is a List. For any other kind it is a
     * ClientStreamingController, and the payload is the UUID instead.
     */
    public final Object owner;

    public final StreamDataType type;

    public StreamingControllerFunction(final Object owner, final StreamDataType type,
            final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final Object apply(final Object payload) {
        switch (kind) {
            case 0:
                return ClientStreamingController.toStreamInfos((UUID) owner, type, (List) payload);
            default:
                return ClientStreamingController.streamInfosForRecord((ClientStreamingController) owner, type, (UUID) payload);
        }
    }
}
