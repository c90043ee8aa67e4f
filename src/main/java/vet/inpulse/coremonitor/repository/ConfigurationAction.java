/*
 * Defers one of two side-effecting calls behind an RxJava Action: nothing happens at construction,
 * and the chosen call runs each time run() is invoked.
 */
package vet.inpulse.coremonitor.repository;

import io.reactivex.rxjava3.functions.Action;

import java.util.Map;
import java.util.UUID;

import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;

/**
 * Shared RxJava action; {@code kind} selects which body runs.
 *
 * @see Action
 */
public final class ConfigurationAction implements Action {
    public final int kind;

    /**
     * Both argument and owner are untyped, and their real types depend on kind. Kind 0 pairs a Map
     * with a ClientOrgConfigurationRepository owner; every other kind pairs a UUID with a
     * ClientDatabaseConnector owner.
     */
    public final Object argument;

    public final Object owner;

    public ConfigurationAction(final Object owner, final Object argument, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ClientOrgConfigurationRepository.storeConfigurations((ClientOrgConfigurationRepository) owner, (Map) argument);
                return;
            default:
                ClientDatabaseConnector.moveAllDataFromOrganization((ClientDatabaseConnector) owner, (UUID) argument);
                return;
        }
    }
}
