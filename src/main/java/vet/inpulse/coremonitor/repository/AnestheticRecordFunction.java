/*
 * Adapts one captured FullAnestheticRecord into an RxJava mapping step: each emitted list is
 * handed, together with that record, to one of three static ClientDataRepository helpers, chosen
 * once by kind at construction.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import vet.inpulse.coremonitor.report.anesthetic_record.FullAnestheticRecord;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class AnestheticRecordFunction implements Function {
    public final int kind;

    public final FullAnestheticRecord record;

    public AnestheticRecordFunction(final FullAnestheticRecord record, final int kind) {
        this.kind = kind;
        this.record = record;
    }

    @Override
    public final Object apply(final Object payload) {
        // Kinds 0 and 1 select the first two helpers; every other value, not only 2, falls to the
        // default branch.
        switch (kind) {
            case 0:
                return ClientDataRepository.withSpo2List(record, (java.util.List) payload);
            case 1:
                return ClientDataRepository.withPpgPulseList(record, (java.util.List) payload);
            default:
                return ClientDataRepository.withEcgPulseList(record, (java.util.List) payload);
        }
    }
}
