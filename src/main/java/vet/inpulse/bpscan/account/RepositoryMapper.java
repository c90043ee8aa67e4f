/*
 * An RxJava Function that applies one repository operation to each upstream value and returns its
 * result, with kind choosing among eight static calls that all receive the stored
 * ClientDataRepository. Kind 0 maps a UUID, kinds 1, 3 and 4 a StreamDataHeader, 2 a Map.Entry, 5
 * a FullPatient, and 6 or higher a record with its relational entities.
 */
package vet.inpulse.bpscan.account;

import io.reactivex.rxjava3.functions.Function;

import java.util.Map;
import java.util.UUID;

import vet.inpulse.coremonitor.model.FullPatient;
import vet.inpulse.coremonitor.repository.ClientDataRepository;
import vet.inpulse.coremonitor.repository.NibpRecordWithFullRelationalEntities;
import vet.inpulse.coremonitor.repository.RepositoryHelperKt;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class RepositoryMapper implements Function {
    public final ClientDataRepository repository;
    public final int kind;

    public RepositoryMapper(
            ClientDataRepository repository,
            int kind
    ) {
        this.kind = kind;
        this.repository = repository;
    }

    /**
     * The result is returned as Object, so the stream using this mapper must know which type its
     * kind yields.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object o) {
        switch(kind) {
            case 0: return AndroidAuthSessionProvider.changeOrganizationCompletable(repository, (UUID) o);
            case 1: return ClientDataRepository.readPpgPulseStream(repository, (StreamDataHeader) o);
            case 2: return ClientDataRepository.checkStreamAvailableLocally(repository, (Map.Entry) o);
            case 3: return ClientDataRepository.checkTempStreamComplete(repository, (StreamDataHeader) o);
            case 4: return ClientDataRepository.checkSpo2StreamComplete(repository, (StreamDataHeader) o);
            case 5: return ClientDataRepository.attachSpecies(repository, (FullPatient) o);
            // Kind 6 attaches the establishment to the record, while every unlisted kind falls to
            // the default branch and attaches the veterinarian.
            case 6: return RepositoryHelperKt.attachEstablishment(repository, (NibpRecordWithFullRelationalEntities) o);
            default: return RepositoryHelperKt.attachVeterinarian(repository, (NibpRecordWithFullRelationalEntities) o);
        }
    }
}
