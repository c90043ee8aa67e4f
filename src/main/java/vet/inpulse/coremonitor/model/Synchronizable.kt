package vet.inpulse.coremonitor.model

import java.util.UUID

/**
 * Base class for models that take part in synchronization.
 */
sealed class Synchronizable {

    // NOTE: Central Id for all synchronizable models
    abstract var id: UUID?
    /**
     * Deletion is a flag so that it can travel through synchronization like any other change.
     */
    abstract var deleted: Boolean
    abstract var lastModified: Long

    /**
     * Must agree with the SynchronizableType.getClassType mapping for this class.
     */
    abstract fun type(): SynchronizableType
}
