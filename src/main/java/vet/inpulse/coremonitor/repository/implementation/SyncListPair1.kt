/*
 * Pairs a UUID with a Long client id, UUID placed first.
 */
package vet.inpulse.coremonitor.repository.implementation

import java.util.UUID

private object SyncListPair1 : (UUID, Long) -> Pair<UUID, Long> {
    override fun invoke(id: UUID, clientId: Long): Pair<UUID, Long> =
        id to clientId
}
