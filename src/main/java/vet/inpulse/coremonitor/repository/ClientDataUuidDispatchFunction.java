/*
 * Binds a ClientDataRepository and a UUID into one RxJava Function, so each emitted value can be
 * passed with both to one of six static ClientDataRepository helpers. The branch is chosen by kind
 * at construction and cannot change afterwards, since every field is final.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import java.util.UUID;

import vet.inpulse.coremonitor.model.AnestheticRecord;
import vet.inpulse.coremonitor.report.anesthetic_record.FullAnestheticRecord;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class ClientDataUuidDispatchFunction implements Function {
    public final int kind;

    public final ClientDataRepository repository;

    /**
     * Passed unchanged as the second argument of every branch.
     */
    public final UUID uuid;

    public ClientDataUuidDispatchFunction(final ClientDataRepository repository, final UUID uuid,
            final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.uuid = uuid;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kind 0 expects an AnestheticRecord, 1 and 2 a FullAnestheticRecord, and 3 and 4 a List;
        // any kind other than 0 to 4 takes the default List branch.
        switch (kind) {
            case 0:
                return ClientDataRepository.buildFullAnestheticRecord(repository, uuid, (AnestheticRecord) payload);
            case 1:
                return ClientDataRepository.attachPpgPulses(repository, uuid, (FullAnestheticRecord) payload);
            case 2:
                return ClientDataRepository.attachTempData(repository, uuid, (FullAnestheticRecord) payload);
            case 3:
                return ClientDataRepository.loadTempSamplesForStreams(repository, uuid, (java.util.List) payload);
            case 4:
                return ClientDataRepository.loadSpo2ForStreams(repository, uuid, (java.util.List) payload);
            default:
                return ClientDataRepository.loadEcgPulsesForStreams(repository, uuid, (java.util.List) payload);
        }
    }
}
