/*
 * Wires an acquisition controller to a virtual device found by DeviceLocatorImpl, and a
 * persistence controller to an in-memory TestRepository, all sharing one SimpleNibpCalculator.
 * Each test first calls connectedNibpModule, which starts acquisition, publishes the device info,
 * loads the record's history, starts recording and waits for the NIBP submodule. The test then
 * drives a procedure through that module's result and state streams. @After stops recording, then
 * acquisition, then cancels the scope and closes the repository.
 */
package vet.inpulse.coremonitor.acquisition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.DeviceLocatorImpl
import med.inpulse.communication.stubs.VirtualBpScanScanner
import med.inpulse.signal_processing.SignalProcessing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.coremonitor.acquisition.modules.NibpAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.NibpState
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.ManualTuningParametersProvider
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceController
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceRecordableType
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.repository.TestRepository
import vet.inpulse.coremonitor.repository.loadAllNibpMeasurementsFromRecord
import vet.inpulse.coremonitor.signal_processing.nibp.SimpleNibpCalculator

/**
 * The blood-pressure job below the screen, joined as BpScanService joins it, on the virtual BP Scan
 * (a dog's request: 250 mmHg, 8 mmHg/s, about 40 s a measurement in real time). The simulated
 * animal (AnimalCuffOscillations' defaults) has its mean at 100 mmHg; its systolic is where the
 * oscillation energy is Ks(100) = 2/3 of the peak, 100 + 30 * sqrt(ln 1.5) = 119, and its
 * diastolic follows from mean = diastolic + (systolic - diastolic) / 3: 90. Results are recorded
 * into the data layer (an in-memory database and a temporary stream folder).
 */
@RunWith(RobolectricTestRunner::class)
class NibpMeasurementTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun load() = SignalProcessing.load()
    }

    /**
     * One calculator is shared by the history, the controller and the stored-measurement loader,
     * so live and reloaded results are computed the same way.
     */
    private val calculator = SimpleNibpCalculator(600)
    private val history = HistoryNibpController(calculator)
    private val controller: AcquisitionController = AcquisitionControllerImpl(ManualTuningParametersProvider(), calculator)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val test = TestRepository()
    private val repo = test.repo
    /**
     * Stays null until acquisition has started. Persistence reads the connected device from this
     * flow.
     */
    private val connectedDeviceInfo = MutableStateFlow<DeviceInfo?>(null)
    private val persistence = AcquisitionPersistenceController(repo, controller.subModules, connectedDeviceInfo)
    /**
     * JUnit builds a new instance per test, so each test saves its own record in its own database.
     * The id assigned on saving is what the tests read back.
     */
    private val recordId = repo.saveNibpRecord(NibpRecord(null, null, null, null, null, null, null, null,
        null, null, null, null, 1_000, false, 0)).blockingGet().id!!

    @After
    fun stop() = runBlocking {
        // The repository is closed only after recording, acquisition and every coroutine in the
        // scope have stopped.
        persistence.stopRecording()
        controller.stopAcquisition()
        scope.cancel()
        test.close()
    }

    /**
     * Loads the record's stored NIBP data and recomputes the measurements with the shared
     * calculator.
     */
    private fun storedMeasurements() = repo.loadAllNibpMeasurementsFromRecord(recordId, calculator).blockingGet()

    private suspend fun connectedNibpModule(): NibpAcquisitionControllerModule {
        // locateDevices yields found devices as a flow. first() takes the first device offering
        // USB HID with one of the two device types.
        val device = DeviceLocatorImpl(listOf(VirtualBpScanScanner()))
            .locateDevices(listOf(IOOperator.Interface.USB_HID), listOf(DeviceType.BPSCAN, DeviceType.BPSCAN_V2))
            .first()
        // Species.Type.DOG selects the dog request described in the class comment.
        // startAcquisition must report success before anything else is wired.
        assertTrue(controller.startAcquisition(scope, device, Species.Type.DOG, AcquisitionModuleRequest(false, false, false, true)))
        // The device info is published only after acquisition started, for the persistence
        // controller to pick up.
        connectedDeviceInfo.value = device.deviceInfo
        // the record opens with its stored history, and recording starts
        history.updateNibpHistory(storedMeasurements())
        persistence.startRecording(recordId, setOf(AcquisitionPersistenceRecordableType.NIBP))
        // subModules emits module lists. This suspends until a list contains an NIBP module and
        // returns that module.
        return controller.subModules.map { it.filterIsInstance<NibpAcquisitionControllerModule>().firstOrNull() }
            .filterNotNull().first()
    }

    @Test
    fun aMeasurementGivesTheAnimalsPressures() = runBlocking {
        val nibp = connectedNibpModule()
        // UNDISPATCHED starts collecting on this thread before the request below, so a result
        // emitted right after the request is not missed.
        val result = scope.async(start = CoroutineStart.UNDISPATCHED) {
            // Calculating outputs are skipped; the first other output is the measurement's
            // outcome.
            nibp.nibpResultStream.first { it !is NibpCalculatorOutput.Calculating }
        }
        assertTrue(nibp.requestNibpProcedure().getOrThrow())
        // The 60 s limit leaves room over the roughly 40 s real-time measurement. The cast fails
        // the test if the outcome is not a Success.
        val success = withTimeout(60_000) { result.await() } as NibpCalculatorOutput.Success
        history.addNibpMeasurement(success)

        println("NIBP ${success.systolicPressure}/${success.meanPressure}/${success.diastolicPressure}, ${success.pulsePerMinute}/min")
        // Each pressure must fall within ±5 mmHg of the value derived in the class comment.
        assertEquals(119.0, success.systolicPressure.toDouble(), 5.0)
        assertEquals(100.0, success.meanPressure.toDouble(), 5.0)
        assertEquals(90.0, success.diastolicPressure.toDouble(), 5.0)
        assertEquals(120, success.pulsePerMinute) // 2 beats a second
        // History is keyed by measurement time, so exactly one key means one measurement was
        // added.
        assertEquals(listOf(success.measurementTime), history.nibpHistoryStream.value.keys.toList())

        // saved with its stream, and recomputed the same when the record is opened again
        val stored = withTimeout(10_000) {
            var list = storedMeasurements()
            while (list.isEmpty()) { delay(100); list = storedMeasurements() }
            list
        }
        // The result row is written with the same timestamp as the live measurement.
        assertEquals(listOf(success.measurementTime), repo.loadNibpResults(recordId).blockingGet().map { it.timestamp })
        val reloaded = stored.single()
        assertEquals(success.measurementTime, reloaded.measurementTime)
        assertEquals(success.rawBloodPressure, reloaded.rawBloodPressure)
        assertEquals(listOf(success.systolicPressure, success.meanPressure, success.diastolicPressure),
            listOf(reloaded.systolicPressure, reloaded.meanPressure, reloaded.diastolicPressure))
        // A new history controller fed only the stored list must produce the same systolic
        // pressure under the same key, as it would when the record is reopened.
        HistoryNibpController(calculator).apply { updateNibpHistory(stored) }.let { reopened ->
            assertEquals(success.systolicPressure, reopened.nibpHistoryStream.value[success.measurementTime]?.systolicPressure)
        }
    }

    @Test
    fun aCancelledMeasurementLeavesNoResult() = runBlocking {
        val nibp = connectedNibpModule()
        val results = mutableListOf<NibpCalculatorOutput>()
        // Collects every output from before the request onward, including any Calculating ones.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { nibp.nibpResultStream.collect { results += it } }
        assertTrue(nibp.requestNibpProcedure().getOrThrow())
        // Cancels only once the cuff is inflating, plus a further second, so the procedure is
        // truly under way.
        withTimeout(10_000) { nibp.nibpOnlineStateStream.first { it == NibpState.INFLATING } }
        delay(1_000)
        nibp.cancelNibpProcedure()

        withTimeout(15_000) { nibp.nibpOnlineStateStream.first { it == NibpState.IDLE } }
        // Waits 2 s after reaching IDLE so that any late state change, output or write would show
        // up in the checks below.
        delay(2_000)
        assertEquals(NibpState.IDLE, nibp.nibpOnlineStateStream.value)
        // Not even a Calculating output may have been emitted.
        assertEquals(emptyList<NibpCalculatorOutput>(), results)
        assertEquals(emptyList<Any>(), repo.loadNibpResults(recordId).blockingGet())
        assertEquals(emptyList<Any>(), storedMeasurements())
    }
}
