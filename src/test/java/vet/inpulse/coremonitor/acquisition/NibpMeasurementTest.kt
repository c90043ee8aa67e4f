package vet.inpulse.coremonitor.acquisition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.DeviceLocatorImpl
import med.inpulse.communication.stubs.VirtualBpScanScanner
import med.inpulse.signal_processing.SignalProcessing
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import vet.inpulse.coremonitor.acquisition.modules.NibpAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.NibpState
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.ManualTuningParametersProvider
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.signal_processing.nibp.SimpleNibpCalculator

/**
 * The blood-pressure job below the screen, joined as BpScanService joins it, on the virtual BP Scan
 * (a dog's request: 250 mmHg, 8 mmHg/s, about 40 s a measurement in real time). The simulated
 * animal (AnimalCuffOscillations' defaults) has its mean at 100 mmHg; its systolic is where the
 * oscillation energy is Ks(100) = 2/3 of the peak, 100 + 30 * sqrt(ln 1.5) = 119, and its
 * diastolic follows from mean = diastolic + (systolic - diastolic) / 3: 90.
 */
class NibpMeasurementTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun load() = SignalProcessing.load()
    }

    private val calculator = SimpleNibpCalculator(600)
    private val history = HistoryNibpController(calculator)
    private val controller: AcquisitionController = AcquisitionControllerImpl(ManualTuningParametersProvider(), calculator)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun stop() = runBlocking {
        controller.stopAcquisition()
        scope.cancel()
    }

    private suspend fun connectedNibpModule(): NibpAcquisitionControllerModule {
        val device = DeviceLocatorImpl(listOf(VirtualBpScanScanner()))
            .locateDevices(listOf(IOOperator.Interface.USB_HID), listOf(DeviceType.BPSCAN, DeviceType.BPSCAN_V2))
            .first()
        assertTrue(controller.startAcquisition(scope, device, Species.Type.DOG, AcquisitionModuleRequest(false, false, false, true)))
        return controller.subModules.map { it.filterIsInstance<NibpAcquisitionControllerModule>().firstOrNull() }
            .filterNotNull().first()
    }

    @Test
    fun aMeasurementGivesTheAnimalsPressures() = runBlocking {
        val nibp = connectedNibpModule()
        val result = scope.async(start = CoroutineStart.UNDISPATCHED) {
            nibp.nibpResultStream.first { it !is NibpCalculatorOutput.Calculating }
        }
        assertTrue(nibp.requestNibpProcedure().getOrThrow())
        val success = withTimeout(60_000) { result.await() } as NibpCalculatorOutput.Success
        history.addNibpMeasurement(success)

        println("NIBP ${success.systolicPressure}/${success.meanPressure}/${success.diastolicPressure}, ${success.pulsePerMinute}/min")
        assertEquals(119.0, success.systolicPressure.toDouble(), 5.0)
        assertEquals(100.0, success.meanPressure.toDouble(), 5.0)
        assertEquals(90.0, success.diastolicPressure.toDouble(), 5.0)
        assertEquals(120, success.pulsePerMinute) // 2 beats a second
        assertEquals(listOf(success.measurementTime), history.nibpHistoryStream.value.keys.toList())
    }

    @Test
    fun aCancelledMeasurementLeavesNoResult() = runBlocking {
        val nibp = connectedNibpModule()
        val results = mutableListOf<NibpCalculatorOutput>()
        scope.launch(start = CoroutineStart.UNDISPATCHED) { nibp.nibpResultStream.collect { results += it } }
        assertTrue(nibp.requestNibpProcedure().getOrThrow())
        withTimeout(10_000) { nibp.nibpOnlineStateStream.first { it == NibpState.INFLATING } }
        delay(1_000)
        nibp.cancelNibpProcedure()

        withTimeout(5_000) { nibp.nibpOnlineStateStream.first { it == NibpState.IDLE } }
        delay(2_000)
        assertEquals(NibpState.IDLE, nibp.nibpOnlineStateStream.value)
        assertEquals(emptyList<NibpCalculatorOutput>(), results)
    }
}
