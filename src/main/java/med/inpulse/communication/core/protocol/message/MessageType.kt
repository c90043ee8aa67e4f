/*
 * Lists every kind a Message can be tagged with, mostly grouped as request and reply pairs such as
 * GetMac with MyMac or GetBatteryInfo with BatteryInfo. No entry carries an explicit code, so name
 * and ordinal are its only built-in identifiers, and reordering or inserting entries changes the
 * ordinals of the ones after them.
 */
package med.inpulse.communication.core.protocol.message

enum class MessageType {
    Ack,
    Nack,
    Ping,
    Pong,

    /**
     * Connection lifecycle kinds, from the connect requests through Connected to Disconnect.
     */
    Connect,
    ConnectUsb,
    ConnectBt,
    Connected,
    Disconnect,

    GetInfo,
    MyInfo,

    GetMac,
    MyMac,
    SetMac,

    AskConfirm,
    YesConfirm,

    GetFirmwareVersion,
    FirmwareVersion,

    SetEcgGain,

    SetChannelsOn,
    PrepareSendEcg,
    ReadySendEcg,

    StartEcgPpg,
    StartTemp,
    StartAcquisition,
    StopAcquisition,
    StopAll,

    EcgData,
    PpgData,
    TempData,
    NibpData,

    StartNibpProcedure,
    StopNibp,
    NibpEvent,
    StartNibpCalibration,
    NibpCalibrationParameters,
    GetNibpCalibrationParameters,
    SetNibpCalibrationParameters,
    SetNibpCalibrationPressure,
    NibpProcedureCanceledByDevice,
    NibpProcedureStartedByDevice,
    NibpProcedurePeakFound,

    EcgPpgData,

    GetPpgDiagnosis,
    PpgDiagnosis,
    PpgGetParameters,
    PpgSetParameters,
    PpgParameters,
    PpgStartCalibration,

    CapnoData,

    GetBatteryInfo,
    BatteryInfo,

    GetRawBatteryInfo,
    RawBatteryInfo,

    GetSerialNumber,
    SetSerialNumber,
    SerialNumber,

    GetFriendlyName,
    SetFriendlyName,
    FriendlyName,

    GetBatteryCharge,
    BatteryCharge,

    GetBatteryDuration,
    BatteryDuration,

    GetBatteryTemperature,
    BatteryTemperature,

    GetLeadsOff,
    LeadsOff,

    ButtonEvent,

    /**
     * Ota kinds: start, chunks with a per-chunk acknowledgement, then abort or commit.
     */
    OtaStart,
    OtaChunk,
    OtaAbort,
    OtaCommit,
    OtaAckChunk,

    GoToBootloader,

    WifiEvent,
    WifiConnect,
    WifiStartScan,
    WifiStopScan,
    WifiGetStatus,
    WifiStatus,
    WifiDisconnect,
    WifiGetConfiguration,
    WifiConfiguration,

    RgbLedExecuteCmd,

    /**
     * Unknown is the last entry, so adding kinds above it shifts its ordinal.
     */
    Unknown
}
