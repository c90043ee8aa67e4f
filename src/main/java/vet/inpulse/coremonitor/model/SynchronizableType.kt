/*
 * Synchronizable model kinds with a sync order; the record kinds list the types they depend on.
 */
package vet.inpulse.coremonitor.model

enum class SynchronizableType(var syncOrder: Int, val dependencies: Array<SynchronizableType>? = null) {
    PATIENT(0),
    VETERINARIAN(1),
    ESTABLISHMENT(2),
    ANESTHETIC_RECORD(3, arrayOf(PATIENT, VETERINARIAN, ESTABLISHMENT)),
    NIBP_RECORD(4, arrayOf(PATIENT, VETERINARIAN, ESTABLISHMENT));
}
