/*
 * Drives AcquisitionActivity through search, measurement, report, save, reopen and delete against
 * a real BpScanService. @Before signs in a fresh user and creates the service, then registers its
 * binder as what binding to BpScanService returns. The device simulation and the server work run
 * in real time on other threads. The tests therefore alternate idle(), which runs posted
 * main-looper work, with waitFor, which polls a condition against a deadline. The big test moves
 * one record through its whole life, so its steps depend on the state each earlier step left.
 */
package vet.inpulse.bpscan.acquisition

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServersRule
import vet.inpulse.android.customviews.RecordingCanvas
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.account.ShadowAuthenticatingAccountManager
import vet.inpulse.bpscan.establishments.EstablishmentPickViewModel
import vet.inpulse.bpscan.patients.PatientPickerViewModel
import vet.inpulse.bpscan.utils.BtPermissionUtils
import vet.inpulse.bpscan.vets.VetPickViewModel
import vet.inpulse.coremonitor.acquisition.modules.NibpState
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.cloud.CloudController
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.repository.ClientDataRepository

/**
 * The measurement screen as the app joins it: AcquisitionActivity bound to BpScanService, the virtual BP Scan
 * (bpscan.virtualDevice, a dog's measurement of about 40 s real time), the stand-in servers for the signed-in
 * session and the PDF generator. The simulated animal's pressures are 119/100/90 (NibpMeasurementTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAuthenticatingAccountManager::class])
class AcquisitionActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val standIns = StandInServersRule()

        @AfterClass
        @JvmStatic
        fun clearVirtualDevice() {
            // Cleared so the flag does not stay set for classes run later in the same JVM.
            System.clearProperty("bpscan.virtualDevice")
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is made, from the Koin context the application started; stop()
     * ends that context after each test.
     */
    private val repo = GlobalContext.get().get<ClientDataRepository>()
    private lateinit var service: ServiceController<BpScanService>
    private lateinit var screen: ActivityController<AcquisitionActivity>
    /**
     * A getter, so after open(recordId) replaces screen it returns the new activity.
     */
    private val activity get() = screen.get()

    @Before
    fun signInAndStartTheService() {
        // the locator reads it when it is first made, after the application has started
        System.setProperty("bpscan.virtualDevice", "true")
        val email = "vet-${UUID.randomUUID()}@example.com"
        // A fresh email each time, so the registration never collides with one left on the
        // class-wide servers.
        GlobalContext.get().get<AccountApi>().register(email, "Secret12", "Ana", "Lima", "11144477735", "11999999999").blockingGet()
        GlobalContext.get().get<CloudController>().login(email, "Secret12").blockingGet()
        // the device search's permissions and an enabled Bluetooth adapter, and the report's storage permission
        shadowOf(app).grantPermissions(*BtPermissionUtils.bluetoothPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        // what startAndBindBpScanService starts and binds
        service = Robolectric.buildService(BpScanService::class.java).create()
        // From here on, binding to the BpScanService component hands back this service's binder,
        // so the activity and the test share one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BpScanService::class.java), service.get().onBind(null))
    }

    @After
    fun stop() {
        // Destroyed before Koin stops, so the service's work ends while its dependencies still
        // exist.
        service.destroy()
        stopKoin()
    }

    /**
     * A null recordId opens a new record; a saved record's id reopens it.
     */
    private fun open(recordId: UUID? = null) {
        screen = Robolectric.buildActivity(AcquisitionActivity::class.java,
            AcquisitionActivity.startActivity(app, recordId)).setup()
        idle()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    /** Runs the main looper while real-time work goes on in the background, until [done] or the deadline. */
    private fun waitFor(seconds: Int, what: String, done: () -> Boolean) {
        // The deadline is in wall-clock time, e.g. waitFor(10, …) allows 10 000 ms; failures throw
        // IllegalStateException with "no <what> in <n> s".
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "no $what in $seconds s" }
            // The 50 ms sleep lets the background threads advance between looper idles.
            Thread.sleep(50)
        }
    }

    private fun fabText() = activity.binding.extendedFab.text.toString()

    /**
     * Requires the button to offer a search first, and ends when the found device lets it offer a
     * new acquisition.
     */
    private fun searchDevice() {
        assertEquals(activity.getString(R.string.search_device), fabText())
        activity.binding.extendedFab.performClick()
        waitFor(10, "device") { fabText() == activity.getString(R.string.new_acquisition) }
    }

    /**
     * performIdentifierAction returns false when no menu item has the id, which fails the
     * assertion.
     */
    private fun menu(id: Int) = assertTrue(activity.binding.toolbar.menu.performIdentifierAction(id, 0))

    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /**
     * The root is measured and laid out at 1080×1920 so the RecyclerView binds its rows; without a
     * layout, the holder lookup returns null.
     */
    private fun rowView(id: Int): View {
        activity.binding.root.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        return activity.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)
    }

    /**
     * With the trampoline scheduler the list is emitted on this thread, and blockingFirst takes
     * the current list.
     */
    private fun records() = repo.observeNibpRecords(Schedulers.trampoline()).blockingFirst()

    @Test
    fun aSearchIsCancelled() {
        // no device to find: the search goes on until cancelled
        System.clearProperty("bpscan.virtualDevice")
        open()
        activity.binding.extendedFab.performClick()
        assertEquals(activity.getString(R.string.searching_device), fabText())
        // the search starts on the service's own coroutine scope
        waitFor(5, "search") { activity.service.isLocating() }
        // Pressing the button while searching asks for confirmation; the positive button stops the
        // search.
        activity.binding.extendedFab.performClick()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(activity.getString(R.string.search_device), fabText())
        assertFalse(activity.service.isLocating())
    }

    @Test
    fun aSearchWithBluetoothOffAsksToEnableIt() {
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        open()
        activity.binding.extendedFab.performClick()
        // An adapter that is turned off makes the button ask to enable Bluetooth instead of
        // searching.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun theConnectedDeviceShowsItsLinkAndASnackbar() {
        open()
        searchDevice()
        // found by a USB scanner, the virtual BP Scan's link (VirtualOperator) is a socket: the Wi-Fi icon and name
        val icon = activity.binding.bottomSheetContent.connectionInterface
        assertEquals(View.VISIBLE, icon.visibility)
        // createdFromResId shows which drawable resource the icon was set from.
        assertEquals(R.drawable.ic_wifi_black_24dp, shadowOf(icon.drawable).createdFromResId)
        assertEquals("Connected to BP Scan through Wi-Fi",
            activity.binding.root.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    @Test
    fun aCancelledMeasurementLeavesNoResult() {
        open()
        val sheet = activity.binding.bottomSheetContent
        searchDevice()
        activity.binding.extendedFab.performClick()
        // the screen follows the service's state on the main looper: the sheet's button turns to Cancel
        waitFor(15, "inflation on the screen") {
            activity.service.nibpStatus.value == NibpState.INFLATING &&
                sheet.bottomSheetAcquireButton.text.toString() == activity.getString(R.string.cancel)
        }
        // One real second of inflation passes, so the cancel lands in the middle of a running
        // measurement.
        Thread.sleep(1000)
        sheet.bottomSheetAcquireButton.performClick()
        waitFor(10, "cancel") { activity.service.nibpStatus.value == NibpState.IDLE }
        // Waits two more seconds, then idles, so any late updates from the service reach the
        // screen before the checks that nothing was kept.
        Thread.sleep(2000)
        idle()
        assertEquals(activity.getString(R.string.new_acquisition), fabText())
        assertEquals(emptyMap<Long, Any>(), activity.service.nibpHistory.value)
        assertEquals(View.INVISIBLE, sheet.lastNibpResult.visibility)
        // Nothing was saved under this record either.
        assertEquals(emptyList<Any>(), repo.loadNibpResults(activity.service.recordId).blockingGet())
    }

    @Test
    fun aMeasurementIsSeenSavedReportedAndReopened() {
        // a dog of a breed in the catalogue (the records list shows patients of an active breed)
        repo.saveSpecies(listOf(Species(1, "Cão", "Dog", "Perro"))).blockingGet()
        repo.saveBreeds(listOf(Breed(10, 1, "Beagle", "Beagle", "Beagle", "", true))).blockingGet()
        val rex = repo.savePatient(Patient("Rex", "Ana", speciesId = Species.Type.DOG.dbId, breedId = 10)).blockingGet()
        val clinic = repo.saveEstablishment(Establishment("Clínica Sul")).blockingGet()
        val vet = repo.saveVeterinarian(Veterinarian("Dra. Lima", crmv = "123")).blockingGet()
        open()
        val sheet = activity.binding.bottomSheetContent

        // a new record: its reference code is its start's; the service is started (and bound)
        val recordId = activity.service.recordId!!
        val now = activity.service.recordStart.value!!
        // Until it is edited, the reference code is the record start formatted as
        // yyyy_MM_dd__HH_mm.
        assertEquals(SimpleDateFormat("yyyy_MM_dd__HH_mm", Locale.getDefault()).format(now), activity.binding.refCode.text.toString())
        assertEquals(BpScanService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // patient, establishment and vet picked as the pick dialogs' lists pick them
        activity.binding.patient.performClick()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("patient_pick"))
        // The picks are set on the activity's ViewModels directly, which is what the pick lists
        // do.
        ViewModelProvider(activity)[PatientPickerViewModel::class.java]
            .setPickedPatient(PatientItem(rex.id!!, "Rex", "Ana", "Beagle", rex.speciesId, rex.breedId))
        ViewModelProvider(activity)[EstablishmentPickViewModel::class.java].setPickedEstablishment(clinic)
        ViewModelProvider(activity)[VetPickViewModel::class.java].setPickedVet(vet)
        // The vet is the last value set, so its text on screen means all three picks are shown.
        waitFor(5, "picked values") { activity.binding.responsibleValue.text == "Dra. Lima" }
        // Picking a patient closes its pick dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("patient_pick"))
        assertEquals(listOf("Rex", "Clínica Sul"), listOf(activity.binding.patientValue.text, activity.binding.establishmentValue.text))

        // date and time through the pickers
        activity.binding.recordStart.performClick()
        (latestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 31) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (latestDialog() as TimePickerDialog).apply { updateTime(14, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The picked time has zero seconds and milliseconds, and recordStart must equal it
        // exactly.
        val start = Calendar.getInstance().apply { set(2024, 0, 31, 14, 5, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        assertEquals(start, activity.service.recordStart.value)
        assertEquals(activity.resRepo.getDate(start), activity.binding.recordStartValue.text.toString())
        activity.binding.refCode.setText("REF-7")
        activity.binding.drugsInCourse.setText("acepromazine")
        activity.binding.comments.setText("calm")
        activity.binding.conclusion.setText("normotensive")

        // the device, then a measurement, watched live
        searchDevice()
        activity.binding.extendedFab.performClick()
        // The pressure text is read up to its first space, and anything not a number counts as 0,
        // so the wait ends once the cuff passes 50.
        waitFor(15, "cuff pressure") { sheet.currentPressure.text.toString().substringBefore(" ").toIntOrNull() ?: 0 > 50 }
        assertEquals(activity.getString(R.string.acquiring), fabText())
        assertEquals(activity.getString(R.string.cancel), sheet.bottomSheetAcquireButton.text.toString())
        waitFor(30, "oscillometry") {
            // The online chart is drawn into a RecordingCanvas; more than 100 recorded lines means
            // the trace has data while the pressure is controlled.
            activity.service.nibpStatus.value == NibpState.CONTROLLING && RecordingCanvas().also { sheet.onlineOscillometry.draw(it) }.lines.size > 100
        }
        waitFor(60, "result") { activity.service.nibpHistory.value.isNotEmpty() }
        waitFor(5, "screen") { sheet.lastNibpResult.visibility == View.VISIBLE && fabText() == activity.getString(R.string.new_acquisition) }

        val result = activity.service.nibpHistory.value.values.single()
        println("NIBP on the screen ${result.systolicPressure}/${result.meanPressure}/${result.diastolicPressure}, linearity ${result.scores?.linearityScore}")
        // A 5 mmHg tolerance, so any systolic from 114 to 124 passes.
        assertEquals(119.0, result.systolicPressure.toDouble(), 5.0)
        assertEquals(100.0, result.meanPressure.toDouble(), 5.0)
        assertEquals(90.0, result.diastolicPressure.toDouble(), 5.0)
        // the result with its score (the calculator scores linearity only: no overall score on the row, the
        // linearity in its scores dialog), and the mean of the results
        val score = rowView(R.id.overall_score) as TextView
        assertEquals("No Score", score.text.toString())
        score.performClick()
        val scores = latestDialog() as AlertDialog
        // The scores dialog's message ends with the linearity score that the result carries.
        assertTrue(scores.findViewById<TextView>(android.R.id.message)!!.text.endsWith("Linearidade: ${result.scores!!.linearityScore}"))
        scores.dismiss()
        // With a single result, the systolic mean equals that result's systolic.
        assertEquals(activity.getString(R.string.systolic_mean_summary, "${result.systolicPressure} mmHg"), activity.binding.systolicMean.text.toString())

        // removed, restored with the snackbar's undo, favourited
        rowView(R.id.delete).performClick()
        // Deleting the only row empties both the service's history and the list.
        waitFor(5, "removal") { activity.service.nibpHistory.value.isEmpty() }
        assertEquals(0, activity.binding.recyclerView.adapter!!.itemCount)
        // The snackbar's undo puts the same result back.
        activity.binding.root.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor(5, "restore") { activity.service.nibpHistory.value.size == 1 }
        rowView(R.id.favorite).performClick()
        // Favouriting makes this result's measurement time the record's presented result.
        waitFor(5, "favourite") { activity.service.presentedResult.value == result.measurementTime }

        // the report: the PDF generator stand-in's file, opened through the FileProvider
        menu(R.id.generate_report)
        val pdfs = File(app.cacheDir, "pdfs")
        // The progress bar must be gone too, so the report step has finished and its snackbar is
        // showing.
        waitFor(30, "PDF") { pdfs.listFiles()?.isNotEmpty() == true && !activity.binding.progressBar.isShown }
        val pdf = pdfs.listFiles()!!.single()
        assertEquals("ref-7_rex,_dog,_beagle.pdf", pdf.name) // <ref code>_<patient, species, breed>
        // A PDF file starts with these four bytes.
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())
        activity.binding.root.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The file name's commas are percent-encoded as %2C in the content URI.
        assertEquals("content://vet.inpulse.bpscan.fileprovider/pdfs/ref-7_rex%2C_dog%2C_beagle.pdf", view.data.toString())

        // saved: the screen closes and the records list shows it
        menu(R.id.save)
        // Saving finishes the activity; the rest of the lifecycle is then run by hand, so this
        // screen is destroyed before the reopen builds a new one.
        waitFor(10, "save") { activity.isFinishing }
        screen.pause().stop().destroy()
        // single with a predicate also fails if the record is missing or listed twice.
        val saved = records().single { it.recordId == recordId }
        assertEquals(listOf("REF-7", "Rex"), listOf(saved.refCode, saved.patientName))
        repo.loadNibpRecord(recordId).blockingGet()!!.let {
            // Notes, the favourited result's time and the picked start are all stored on the
            // record.
            assertEquals(listOf("acepromazine", "calm", "normotensive", result.measurementTime, start),
                listOf(it.drugsInCourse, it.comments, it.conclusion, it.presentedResult, it.recordStart))
        }

        // reopened: the measurement recomputed from its stream
        open(recordId)
        // The patient's name on screen shows that the record's fields have loaded as well as the
        // measurement.
        waitFor(30, "reopened record") { activity.service.nibpHistory.value.isNotEmpty() && activity.binding.patientValue.text == "Rex" }
        val reopened = activity.service.nibpHistory.value.values.single()
        // The recomputed result must match the live one in time and in all three pressures
        // exactly.
        assertEquals(listOf(result.measurementTime, result.systolicPressure, result.meanPressure, result.diastolicPressure),
            listOf(reopened.measurementTime, reopened.systolicPressure, reopened.meanPressure, reopened.diastolicPressure))
        assertEquals("REF-7", activity.binding.refCode.text.toString())
        assertEquals(activity.getString(R.string.systolic_mean_summary, "${result.systolicPressure} mmHg"), activity.binding.systolicMean.text.toString())
        assertEquals(1, activity.binding.recyclerView.adapter!!.itemCount)

        // deleted after confirming
        menu(R.id.delete)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(10, "delete") { activity.isFinishing }
        // Once confirmed, the record is gone from the records list.
        assertTrue(records().none { it.recordId == recordId })
    }
}
