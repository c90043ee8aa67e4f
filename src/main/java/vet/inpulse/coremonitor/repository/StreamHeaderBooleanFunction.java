/*
 * Captures a ClientDataRepository and a StreamDataHeader, then maps an emitted Boolean, together
 * with both, through one of three static helpers chosen by kind.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.streams.StreamDataHeader;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class StreamHeaderBooleanFunction implements Function {
    public final int kind;

    public final ClientDataRepository repository;

    /**
     * Fixed at construction, so every Boolean this instance receives is paired with the same
     * header.
     */
    public final StreamDataHeader header;

    public StreamHeaderBooleanFunction(final ClientDataRepository repository,
            final StreamDataHeader header, final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.header = header;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kinds 0 and 1 are matched exactly; any other kind uses the last helper.
        switch (kind) {
            case 0:
                return ClientDataRepository.ecgPulseStreamIfComplete(repository, header, (Boolean) payload);
            case 1:
                return ClientDataRepository.ppgPulseStreamIfComplete(repository, header, (Boolean) payload);
            default:
                return ClientDataRepository.spo2StreamIfComplete(repository, header, (Boolean) payload);
        }
    }
}
