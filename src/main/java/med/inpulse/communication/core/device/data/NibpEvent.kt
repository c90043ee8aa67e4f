package med.inpulse.communication.core.device.data

/**
 * eventByte is the wire code matched by withValue.
 */
enum class NibpEvent(val eventByte: Byte) {
    NONE(0),

    /**
     * Событие отправляется в момент начала НИАД.
     */
    PROCEDURE_STARTED(0x01),

    /**
     * Событие отправляется, когда измерение отменено.
     */
    CANCELLED(0x02),

    /**
     * Событие отправляется в момент начала калибровки.
     */
    CALIBRATION_STARTED(0x03),

    /**
     * Событие отправляется в момент начала установки давления.
     */
    SET_PRESSURE_STARTED(0x04),

    /**
     * Событие отправляется в момент начала установки нуля.
     */
    ADJUST_ZERO_STARTED(0x05),

    /**
     * Событие отправляется, когда измерение завершилось.
     */
    PROCEDURE_FINISHED(0x06);

    companion object {
        @JvmStatic
        infix fun withValue(value: Byte?): NibpEvent {
            // A null or unrecognised byte yields NONE instead of throwing.
            return values().find { event -> value != null && event.eventByte == value } ?: NONE
        }
    }
}
