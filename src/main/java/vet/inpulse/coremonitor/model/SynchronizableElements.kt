/*
 * Maps synchronizable types to model classes and expands a set of types with their dependencies in
 * sync order.
 */
package vet.inpulse.coremonitor.model

import kotlin.reflect.KClass

fun SynchronizableType.getClassType(): KClass<out Synchronizable> {
    return when (this) {
        SynchronizableType.PATIENT -> Patient::class
        SynchronizableType.VETERINARIAN -> Veterinarian::class
        SynchronizableType.ESTABLISHMENT -> Establishment::class
        SynchronizableType.ANESTHETIC_RECORD -> AnestheticRecord::class
        SynchronizableType.NIBP_RECORD -> NibpRecord::class
    }
}

fun sync(vararg types: SynchronizableType) {
    // Dependencies are merged and deduplicated, so sync(NIBP_RECORD) orders PATIENT, VETERINARIAN,
    // ESTABLISHMENT, NIBP_RECORD by syncOrder.
    types.map {
        it.dependencies?.let { d ->
            listOf(it) + d
        } ?: listOf(it)
    }.flatten().toSet().sortedBy { it.syncOrder }
}
