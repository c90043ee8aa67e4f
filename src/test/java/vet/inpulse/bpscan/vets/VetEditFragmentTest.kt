/*
 * Drives the vet edit screen through the SignedInScreenTest helpers. One test creates, renames and
 * deletes a vet. The other runs the signature flow step by step. Robolectric records activities
 * started for a result instead of launching them, so the test builds each requested activity from
 * its recorded intent and passes that activity's result back to the one that asked for it.
 */
package vet.inpulse.bpscan.vets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.yalantis.ucrop.UCropActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.SignedInScreenTest
import vet.inpulse.bpscan.utils.ImageUploadActivity

class VetEditFragmentTest : SignedInScreenTest() {

    @Test
    fun aVetIsCreatedWithANameThenEditedAndDeleted() {
        addFromTab(R.id.vet_graph)
        assertNameRequired("")
        setText(R.id.name, "Dra. Lima")
        setText(R.id.email, "lima@example.com")
        setText(R.id.crmv, "SP-1234")
        menuAction(R.id.save)
        waitForRows("Dra. Lima")
        // A row's cells are name, email, phone and CRMV. With no phone entered, the phone cell
        // shows the R.string.no_phone text.
        assertEquals(listOf("Dra. Lima", "lima@example.com", activity.getString(R.string.no_phone), "SP-1234"), rows().single())

        rename("Dra. Lima", "Dra. Ana Lima")
        delete("Dra. Ana Lima")
    }

    @Test
    fun aSignaturePickedAndCroppedIsUploadedAndSavedWithTheVet() {
        // The picker's answer is a real file: a 2048×1024 solid blue PNG in the cache folder,
        // which the cropper and the upload read.
        val picked = File(activity.cacheDir, "signature-photo.png")
        picked.outputStream().use {
            Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        addFromTab(R.id.vet_graph)
        setText(R.id.name, "Dra. Lima")
        view<View>(R.id.add_signature_button).performClick()
        (latestDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // ImageUploadActivity opens the picker, which gives the photo
        val uploadRequest = shadowOf(activity).nextStartedActivityForResult
        // Built from the recorded intent, ImageUploadActivity receives the extras the edit screen
        // gave it.
        val upload = Robolectric.buildActivity(ImageUploadActivity::class.java, uploadRequest.intent).setup().get()
        val pick = shadowOf(upload).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // Answers the document picker with a file Uri pointing at the PNG written above.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // then the cropper, which writes the cropped image
        val cropRequest = shadowOf(upload).nextStartedActivityForResult
        // The cropper is only created, not started or resumed, and its result code and intent are
        // read from its shadow straight after.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).create().get()
        shadowOf(upload).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // confirming uploads it
        upload.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
        // waitUntil polls until the upload activity finishes, which happens once the upload
        // completes.
        waitUntil("the upload") { upload.isFinishing }
        // Hands the upload's result back to the edit screen, as the platform would for
        // startActivityForResult.
        shadowOf(activity).receiveResult(uploadRequest.intent, shadowOf(upload).resultCode, shadowOf(upload).resultIntent)
        idle()
        assertEquals(View.VISIBLE, view<View>(R.id.signature).visibility)

        menuAction(R.id.save)
        waitForRows("Dra. Lima")
        // The trampoline scheduler emits on this thread. blockingFirst takes the current list,
        // which must hold just the one vet, and that vet must have a signature URL.
        val signatureUrl = repo.observeVeterinarians(Schedulers.trampoline()).blockingFirst().single().signatureUrl!!
        // The stored URL points at the file host the servers expose, not at a local file.
        assertTrue(signatureUrl, signatureUrl.startsWith(servers.streamsUrl))
        // the monitor's file host serves the cropped image, scaled to the 1024 px the screen asks
        val uploaded = URL(signatureUrl).openStream().use { BitmapFactory.decodeStream(it) }
        // The 2048×1024 crop scaled to 1024 px wide keeps its 2:1 ratio, so it comes back 512 px
        // high.
        assertEquals(listOf(1024, 512), listOf(uploaded.width, uploaded.height))
    }
}
