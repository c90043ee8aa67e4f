package med.inpulse.communication.core.locator

import med.inpulse.communication.core.io.IOOperator

/**
 * This sealed class represents the events that may occur during the lifecycle of the [IOOperator]
 * and are then expected to be used for example to alter the program flow.
 */
sealed class InterfaceScannerEvent {
    abstract val scanner: IOOperator.Interface

    /**
     * Takes its scanner from the wrapped event, so the negation affects the same interface's set.
     */
    class NegativeEvent(val negatedEvent: InterfaceScannerEvent): InterfaceScannerEvent() {
        override val scanner: IOOperator.Interface = negatedEvent.scanner
    }

    /**
     * Each call creates a new NegativeEvent; it uses identity equality, unlike the data-class
     * events.
     */
    fun not(): NegativeEvent = NegativeEvent(this)
    data class AdapterNotFound(
        override val scanner: IOOperator.Interface
    ): InterfaceScannerEvent()

    /**
     * The adapter is turned off.
     */
    data class AdapterTurnedOff(
        override val scanner: IOOperator.Interface
    ): InterfaceScannerEvent()

    /**
     * The [IOOperator.Interface] type is not available on the current platform.
     */
    data class NotAvailableForThisOS(
        override val scanner: IOOperator.Interface
    ): InterfaceScannerEvent()
}
