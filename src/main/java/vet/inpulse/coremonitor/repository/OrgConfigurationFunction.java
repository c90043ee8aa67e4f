/*
 * Lets a ClientOrgConfigurationRepository serve as two RxJava mapping steps. With kind 0 it maps a
 * Throwable, and otherwise a Map, each through a static helper that also receives the repository.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Function;

import java.util.Map;

/**
 * Shared RxJava function; {@code kind} selects which body runs.
 *
 * @see Function
 */
public final class OrgConfigurationFunction implements Function {
    public final int kind;

    public final ClientOrgConfigurationRepository repository;

    public OrgConfigurationFunction(final ClientOrgConfigurationRepository repository,
            final int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object payload) {
        // Only kind 0 takes the Throwable branch; any other value reaches the Map branch.
        switch (kind) {
            case 0:
                return ClientOrgConfigurationRepository.handleConfigurationError(repository, (Throwable) payload);
            default:
                return ClientOrgConfigurationRepository.mapConfigurations(repository, (Map) payload);
        }
    }
}
