/*
 * Pairs one captured target with each emitted payload and returns the result of a static helper
 * chosen by kind. The target is untyped and its expected type changes with kind, so the target and
 * the upstream type must match the chosen branch, or apply throws ClassCastException.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.model.Establishment;
import vet.inpulse.coremonitor.model.FullPatient;
import vet.inpulse.coremonitor.model.NibpCalculatorOutput;
import vet.inpulse.coremonitor.model.NibpResultElement;
import vet.inpulse.coremonitor.model.Species;
import vet.inpulse.coremonitor.report.anesthetic_record.FullAnestheticRecord;
import vet.inpulse.coremonitor.streams.NibpStreamReader;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class SwitchMapFunction implements Function {
    public final int kind;

    /**
     * Cast per branch: FullPatient for 0, FullAnestheticRecord for 1,
     * NibpRecordWithFullRelationalEntities for 2, NibpStreamReader for 3, FullNibpRecord for 4,
     * and StringsRepository for any other kind.
     */
    public final Object target;

    public SwitchMapFunction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(final Object payload) {
        // In the default branch the FullNibpRecord comes from the payload rather than from the
        // target, the reverse of kind 4.
        switch (kind) {
            case 0:
                return ClientDataRepository.withSpecies((FullPatient) this.target, (Species) payload);
            case 1:
                return ClientDataRepository.withTempList((FullAnestheticRecord) this.target, (java.util.List) payload);
            case 2:
                return RepositoryHelperKt.setEstablishment((NibpRecordWithFullRelationalEntities) this.target, (Establishment) payload);
            case 3:
                return RepositoryHelperKt.newReaderWithResult((NibpStreamReader) this.target, (NibpResultElement) payload);
            case 4:
                return RepositoryHelperKt.withMeasurement((FullNibpRecord) this.target, (NibpCalculatorOutput.Success) payload);
            default:
                return RepositoryHelperKt.toReportData((StringsRepository) this.target, (FullNibpRecord) payload);
        }
    }
}
