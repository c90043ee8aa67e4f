@file:JvmName("DeviceLocatorUtilsKt")

package med.inpulse.communication.core.locator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import med.inpulse.communication.core.io.IOOperator

/**
 * Folds the [InterfaceScannerEvent]s into a map of the currently active events per
 * [IOOperator.Interface], emitting the map initially and after every change.
 */
internal fun Flow<InterfaceScannerEvent>.combineToDeviceLocatorEvents(): Flow<Map<IOOperator.Interface, Set<InterfaceScannerEvent>>> {
    // Emits the same mutable map every time, so collectors see later changes through earlier
    // emissions unless they copy it.
    return flow<Map<IOOperator.Interface, MutableSet<InterfaceScannerEvent>>> {
        val interfaceScannerEvents: MutableMap<IOOperator.Interface, MutableSet<InterfaceScannerEvent>> =
            mutableMapOf<IOOperator.Interface, MutableSet<InterfaceScannerEvent>>().apply {
                // Every interface gets an empty set up front, so getValue below never throws and
                // the first emission lists all interfaces with no issues.
                IOOperator.Interface.values().forEach {
                    put(it, mutableSetOf())
                }
            }
        emit(interfaceScannerEvents)

        // A NegativeEvent clears its wrapped event; any other event is recorded. Duplicates and
        // removals of absent events are dropped because emission depends on add/remove reporting a
        // change.
        collect { scannerEvent ->
            when (scannerEvent) {
                is InterfaceScannerEvent.NegativeEvent -> {
                    // Removal relies on equals, so it works for the data-class events; a
                    // NegativeEvent wrapping another NegativeEvent is only removed if it is the
                    // same instance.
                    if (interfaceScannerEvents.getValue(scannerEvent.scanner).remove(scannerEvent.negatedEvent)) {
                        emit(interfaceScannerEvents)
                    }
                }
                else -> {
                    if (interfaceScannerEvents.getValue(scannerEvent.scanner).add(scannerEvent)) {
                        emit(interfaceScannerEvents)
                    }
                }
            }
        }
    }
}

/**
 * Converts the given InterfaceScannerEvent to a negated version based on a condition.
 *
 * The negation is applied if the provided [predicate] evaluates to `true`.
 *
 * @param predicate A lambda function that determines whether to negate the event. It should return `true` to negate the event.
 * @return The negated [InterfaceScannerEvent] if the predicate returns `true`; otherwise, the original event.
 */
internal fun InterfaceScannerEvent.negateIf(predicate: () -> Boolean): InterfaceScannerEvent {
    // The predicate runs once per call; returns this unchanged when false.
    return if (predicate()) this.not() else this
}
