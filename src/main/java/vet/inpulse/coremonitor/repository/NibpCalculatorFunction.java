/*
 * Binds a ClientDataRepository, an NibpCalculator and one extra input, so each emitted value is
 * handed with all three to one of two RepositoryHelperKt helpers. The kind decides which helper
 * runs and how input and payload are cast.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import java.util.UUID;

import vet.inpulse.coremonitor.signal_processing.nibp.NibpCalculator;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class NibpCalculatorFunction implements Function {
    public final int kind;

    public final ClientDataRepository repository;

    /**
     * Typed as Object because its meaning depends on kind: a StreamDataHeader for kind 0 and a
     * UUID for any other kind. A mismatch surfaces as ClassCastException only when apply runs.
     */
    public final Object input;

    public final NibpCalculator calculator;

    public NibpCalculatorFunction(final ClientDataRepository repository, final Object input,
            final NibpCalculator calculator, final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.input = input;
        this.calculator = calculator;
    }

    @Override
    public final Object apply(final Object payload) {
        switch (kind) {
            case 0:
                return RepositoryHelperKt.loadMeasurementForHeader(repository, (StreamDataHeader) input, calculator, (Boolean) payload);
            default:
                return RepositoryHelperKt.loadPresentedMeasurement(repository, (UUID) input, calculator, (FullNibpRecord) payload);
        }
    }
}
