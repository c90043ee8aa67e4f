/*
 * Models sensor settings as one closed hierarchy: data classes each carry one setting's value, and
 * value-less singletons share the names of most of those cases. Invalid stands apart with neither
 * a value nor a counterpart. Because the type is sealed, a when over it can name every case and
 * needs no else branch.
 */
package med.inpulse.communication.core.protocol.capno

/**
 * Sealed, so any exhaustive when over this type stops compiling until a branch is added for a new
 * subtype.
 */
public sealed class SensorSetting {

    public data class BarometricPressure(
        val pressureMmhg: Int,
    ) : SensorSetting()

    public data class GasTemperature(
        val tempCelsius: Float,
    ) : SensorSetting()

    public data class ETCO2TimePeriod(
        val periodSeconds: Int,
    ) : SensorSetting()

    public data class NoBreathsDetectedTimeout(
        val timeoutSeconds: Int,
    ) : SensorSetting()

    public data class CurrentCO2Units(
        val unit: CO2Unit
    ) : SensorSetting()

    /**
     * The type is written fully qualified because inside this class the bare name SleepMode
     * resolves to this nested data class, not the package-level type.
     */
    public data class SleepMode(
        val mode: med.inpulse.communication.core.protocol.capno.SleepMode
    ) : SensorSetting()

    public data class ZeroGasType(
        val gas: ZeroGas
    ) : SensorSetting()

    /**
     * o2 is a signed Byte, so it holds only -128 through 127.
     */
    public data class GasCompensations(
        val o2: Byte,
        val balanceGas: BalanceGas,
        val anestheticAgent: Float,
    ) : SensorSetting()

    /**
     * DisableSamplingPump is the only valued case with no matching value-less object below.
     */
    public data class DisableSamplingPump(
        val disabled: Boolean,
    ) : SensorSetting()

    public data class SensorPartNumber(
        val partNumber: String,
    ) : SensorSetting()

    public data class OemId(
        val id: Byte,
    ) : SensorSetting()

    public data class SerialNumber(
        val serial: Long,
    ) : SensorSetting()

    public data class HardwareRevision(
        val hwRevision: String,
    ) : SensorSetting()

    public data class TotalUseTime(
        val useTimeMinutes: Long,
    ) : SensorSetting()

    public data class LastZeroTime(
        val elapsedMinutesSinceZero: Long,
    ) : SensorSetting()

    public data class PumpTotalUseTime(
        val useTimeMinutes: Long,
    ) : SensorSetting()

    public data class PumpMaxUseTime(
        val maxUseTime: Long,
    ) : SensorSetting()

    /**
     * The value-less cases are singletons that compare by identity and hold no state, unlike the
     * data classes above, which compare by field values.
     */
    public object GetBarometricPressure : SensorSetting()

    public object GetGasTemperature : SensorSetting()

    public object GetETCO2TimePeriod : SensorSetting()

    public object GetNoBreathsDetectedTimeout : SensorSetting()

    public object GetCurrentCO2Units : SensorSetting()

    public object GetSleepMode : SensorSetting()

    public object GetZeroGasType : SensorSetting()

    public object GetGasCompensations : SensorSetting()

    public object GetSensorPartNumber : SensorSetting()

    public object GetOemId : SensorSetting()

    public object GetSerialNumber : SensorSetting()

    public object GetHardwareRevision : SensorSetting()

    public object GetTotalUseTime : SensorSetting()

    public object GetLastZeroTime : SensorSetting()

    public object GetPumpTotalUseTime : SensorSetting()

    public object GetPumpMaxUseTime : SensorSetting()

    public object Invalid : SensorSetting()
}
