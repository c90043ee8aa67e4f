/*
 * Handles the outcome of saving a record: after a successful save it either builds a PDF report or
 * closes the activity. A non-null error is ignored. When a PDF is requested and storage permission
 * is granted, the report data is loaded, a file is written into the cache's pdfs folder, and the
 * chain is limited to 30 seconds. The chain runs through subsIoObserveMain. The companion
 * callbacks lock the report menu group and show a progress bar on subscribe, then unlock the group
 * and hide the bar on either a ready file or an error.
 */
package vet.inpulse.bpscan.acquisition

import android.Manifest
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.bpscan.utils.unaccent
import vet.inpulse.coremonitor.repository.loadNibpReportData

internal class SaveRecordCompletion(
    private val generatePdf: Boolean,
    private val activity: AcquisitionActivity,
    private val exit: Boolean,
): (Throwable?) -> Unit {
    override operator fun invoke(e: Throwable?) {
        // The exit flag is honored only after a successful save and only when no PDF was
        // requested.
        if (e == null) {
            if (generatePdf) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Requires service.recordId to be non-null here and again inside flatMap; a
                    // null value throws before or during the chain.
                    activity.dataRepository.loadNibpReportData(
                        activity.service.recordId!!,
                        activity.service.nibpCalculator,
                        activity.resRepo,
                    )
                    .flatMap { data ->
                        val pdfDir = activity.cacheDir.resolve("pdfs")
                        // <refCode>_<patient>.pdf, unaccented, lowercase, spaces replaced by underscores
                        val fileName = data.refCode.unaccent().lowercase(Locale.getDefault()).replace(
                            ' ',
                            '_'
                        ) + "_" + data.patient.unaccent().lowercase(Locale.getDefault()).replace(
                            ' ',
                            '_'
                        ) + ".pdf"
                        val outFile = File(pdfDir, fileName)
                        // Creates the pdfs cache folder before the build writes outFile into it.
                        pdfDir.mkdirs()
                        // A failing build errors, so it reaches onSaveError like the 30-second
                        // timeout and earlier steps.
                        activity.pdfApi.buildNibpPdf(
                            activity.service.recordId!!, data, outFile, TimeZone.getDefault()
                        ).toMaybe()
                    }
                    .timeout(30, TimeUnit.SECONDS)
                    .subsIoObserveMain()
                    .doOnSubscribe { onSaveStarted(activity, it) }
                    .subscribe(
                        { onPdfReady(activity, it) },
                        { onSaveError(activity, it) }
                    )
                } else {
                    // Without storage permission, no report is built; an error dialog is shown and
                    // passed to disposeTo with the activity's disposables.
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.need_external_storage_permission)
                        .show()
                        .disposeTo(activity.disposables)
                }
            } else if (exit) {
                activity.exitActivity()
            }
        }
    }


    companion object {

        @JvmStatic
        fun onSaveStarted(activity: AcquisitionActivity, disposable: Disposable) {
            // The toolbar's generate_report_group stays disabled until onPdfReady or onSaveError
            // re-enables it.
            activity.binding.toolbar.menu.setGroupEnabled(R.id.generate_report_group, false)
            activity.binding.progressBar.isIndeterminate = true
            activity.binding.progressBar.post { activity.binding.progressBar.show() }
        }

        @JvmStatic
        fun onPdfReady(activity: AcquisitionActivity, file: File) {
            activity.binding.toolbar.menu.setGroupEnabled(R.id.generate_report_group, true)
            activity.binding.progressBar.post { activity.binding.progressBar.hide() }
            // Only the success path passes the file to the activity's snackbar.
            activity.showPdfSnackbar(file)
        }

        @JvmStatic
        fun onSaveError(activity: AcquisitionActivity, e: Throwable) {
            activity.binding.toolbar.menu.setGroupEnabled(R.id.generate_report_group, true)
            activity.binding.progressBar.post { activity.binding.progressBar.hide() }
            Timber.e(e)
            // Only timeouts get a dialog showing their localized message; any other error is only
            // logged through Timber.
            if (e is TimeoutException) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.error)
                    .setMessage(e.localizedMessage)
                    .show()
                    .disposeTo(activity.disposables)
            }
        }
    }
}
