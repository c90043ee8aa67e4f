/*
 * Holds one NibpRecordWithFullRelationalEntities and, as an RxJava mapping step, passes it with
 * each emitted Veterinarian or FullPatient to a RepositoryHelperKt setter chosen by kind.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.model.FullPatient;
import vet.inpulse.coremonitor.model.Veterinarian;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class NibpRecordEntitiesFunction implements Function {
    public final int kind;

    public final NibpRecordWithFullRelationalEntities entities;

    public NibpRecordEntitiesFunction(final NibpRecordWithFullRelationalEntities entities,
            final int kind) {
        this.kind = kind;
        this.entities = entities;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kind 0 expects a Veterinarian and any other value a FullPatient, so a Veterinarian
        // emitted with kind 1 throws ClassCastException.
        switch (kind) {
            case 0:
                return RepositoryHelperKt.setVeterinarian(entities, (Veterinarian) payload);
            default:
                return RepositoryHelperKt.setPatient(entities, (FullPatient) payload);
        }
    }
}
