/*
 * Captures a ClientDataRepository and a UUID and, for each emitted payload, calls one of four
 * static helpers with both. The kind, set once in the constructor, chooses the helper and the
 * payload cast.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import java.util.UUID;

import vet.inpulse.coremonitor.report.anesthetic_record.FullAnestheticRecord;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class ClientDataUuidFunction implements Function {
    public final int kind;

    public final ClientDataRepository repository;

    public final UUID uuid;

    public ClientDataUuidFunction(final ClientDataRepository repository, final UUID uuid, final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.uuid = uuid;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kinds 0 and 1 expect a FullAnestheticRecord and 2 a List; every other kind sends a
        // FullNibpRecord to RepositoryHelperKt rather than to ClientDataRepository.
        switch (kind) {
            case 0:
                return ClientDataRepository.attachEcgPulses(repository, uuid, (FullAnestheticRecord) payload);
            case 1:
                return ClientDataRepository.attachSpo2Data(repository, uuid, (FullAnestheticRecord) payload);
            case 2:
                return ClientDataRepository.loadPpgPulsesForStreams(repository, uuid, (java.util.List) payload);
            default:
                return RepositoryHelperKt.withLoadedResults(repository, uuid, (FullNibpRecord) payload);
        }
    }
}
