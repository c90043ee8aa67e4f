/*
 * Maps one upstream value through a static helper that also receives the captured
 * ClientDataRepository. The kind, fixed at construction, picks both the helper and the type the
 * payload is cast to, so an emission of the wrong type fails with ClassCastException.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.model.FullPatient;
import vet.inpulse.coremonitor.model.NibpRecord;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class ClientDataRepositoryFunction implements Function {
    public final int kind;

    public final ClientDataRepository repository;

    public ClientDataRepositoryFunction(final ClientDataRepository repository, final int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kinds 0 to 2 are matched exactly; any other kind, such as 3 or -1, treats the payload as
        // an NibpRecord.
        switch (kind) {
            case 0:
                return ClientDataRepository.checkEcgStreamComplete(repository, (StreamDataHeader) payload);
            case 1:
                return ClientDataRepository.attachBreed(repository, (FullPatient) payload);
            case 2:
                return RepositoryHelperKt.attachPatient(repository, (NibpRecordWithFullRelationalEntities) payload);
            default:
                return RepositoryHelperKt.withRelationalEntities(repository, (NibpRecord) payload);
        }
    }
}
