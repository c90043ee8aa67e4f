/*
 * Lets the user pick an image, crop it and upload it as an establishment logo, returning the
 * uploaded URL to the caller. onCreate opens the system document picker, and a picked URI goes
 * straight into UCrop. The crop result is stored in croppedImage and previewed. The toolbar save
 * item then uploads it through MonitorApi behind a progress dialog. Success sets RESULT_OK with
 * the URL under EXTRA_IMAGE_URL and finishes, while failure offers a retry dialog. A non-OK result
 * from the picker or the cropper finishes the activity. Upload subscriptions and dialogs are
 * collected in disposables and cleared in onDestroy.
 */
package vet.inpulse.bpscan.utils

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import timber.log.Timber
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.ActivityLogoPickBinding
import vet.inpulse.bpscan.glide.GlideApp
import vet.inpulse.coremonitor.cloud.MonitorApi
import vet.inpulse.coremonitor.utils.disposeTo

class ImageUploadActivity : AppCompatActivity(), KoinComponent {
    /**
     * Resolved from Koin when the activity is constructed. This class does not implement
     * KoinScopeComponent, so the root scope supplies the instance.
     */
    private val monitorApi: MonitorApi = (if ((this as Any) is KoinScopeComponent) (this as KoinScopeComponent).scope else getKoin().scopeRegistry.rootScope)
        .get(MonitorApi::class, null, null) as MonitorApi
    private val disposables = CompositeDisposable()
    /**
     * Stays null until a crop succeeds. Save is ignored and retry does nothing while it is null.
     */
    var croppedImage = null as Uri?

    private val binding: ActivityLogoPickBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLogoPickBinding.inflate(layoutInflater)
    }

    private fun requestCrop(source: Uri) {
        val opts = UCrop.Options().apply {
            setStatusBarColor(ContextCompat.getColor(this@ImageUploadActivity, R.color.color_primary))
            setToolbarColor(ContextCompat.getColor(this@ImageUploadActivity, R.color.color_primary))
            setToolbarWidgetColor(ContextCompat.getColor(this@ImageUploadActivity, R.color.pureWhite))
            setActiveControlsWidgetColor(ContextCompat.getColor(this@ImageUploadActivity, R.color.pureWhite))
            setLogoColor(ContextCompat.getColor(this@ImageUploadActivity, R.color.dividerColor))
            setFreeStyleCropEnabled(true)
            setCompressionFormat(Bitmap.CompressFormat.PNG)
            setCompressionQuality(100)
        }
        // Every crop writes to the same cache file, overwriting the previous result.
        val cache = Uri.fromFile(File(cacheDir, "cropped.png"))
        UCrop.of(source, cache)
            .withMaxResultSize(1024, 1024)
            .withOptions(opts)
            .start(this)
    }

    private fun launchPicker() = startActivityForResult(
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        },
        OPEN_DOCUMENT_CODE
    )

    override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resCode, data)
        // Cancelling either the picker or the cropper ends the activity without setting a result,
        // so the caller sees the default cancelled result.
        if (resCode != RESULT_OK) finish()
        else when (reqCode) {
            OPEN_DOCUMENT_CODE -> if (data != null) {
                data.data!!.also {
                    Timber.tag(TAG)
                    Timber.v(it.toString())
                    requestCrop(it)
                }
            }
            UCrop.REQUEST_CROP -> {
                croppedImage = UCrop.getOutput(data!!)
                Timber.tag(TAG)
                Timber.v("$croppedImage")
                // Caching is disabled because the output URI never changes between crops, so a
                // cached entry would show the previous crop.
                GlideApp
                    .with(binding.croppedImage)
                    .load(croppedImage)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.croppedImage)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        launchPicker()


        binding.pickOther.setOnClickListener { onPickOtherClick(this, it) }
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.back_arrow_on_primary)
            setNavigationOnClickListener { onNavigationClick(this@ImageUploadActivity, it) }
            inflateMenu(R.menu.confirm_menu)
            setOnMenuItemClickListener { onMenuItemClick(this@ImageUploadActivity, it) }
            // The caller's title from openActivity takes precedence, falling back to the default
            // upload string.
            title = intent.extras?.getString(EXTRA_TOOLBAR_TITLE) ?: getString(R.string.upload_image)
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun uploadCroppedImage(croppedImage: Uri) {
        val dialog = ProgressDialog.show(
            this,
            getString(R.string.uploading),
            null,
            true,
        ).disposeTo(disposables)

        // toFile only accepts file-scheme URIs, which holds here because the crop output was built
        // with Uri.fromFile.
        val disposable = monitorApi.uploadEstablishmentLogo(croppedImage.toFile())
            .subsIoObserveMain()
            .subscribe({ handleUploadSuccess(dialog, this, it) }, { handleUploadError(dialog, this, it) })

        disposable.disposeTo(disposables)
    }

    companion object {
        private const val TAG = "ImageUploadActivity"

        private const val EXTRA_TOOLBAR_TITLE = "$TAG.toolbarTitle"

        private const val OPEN_DOCUMENT_CODE = 2

        const val EXTRA_IMAGE_URL = "$TAG.imageUrl"

        /**
         * Only builds the Intent. The caller must start it for a result and read EXTRA_IMAGE_URL
         * from the returned data.
         */
        fun openActivity(context: Context, title: String) = Intent(context, ImageUploadActivity::class.java).apply {
            putExtra(EXTRA_TOOLBAR_TITLE, title)
        }

        @JvmStatic
        fun onPickOtherClick(activity: ImageUploadActivity, view: View) {
            activity.launchPicker()
        }

        @JvmStatic
        fun onNavigationClick(activity: ImageUploadActivity, view: View) {
            activity.setResult(RESULT_CANCELED)
            activity.finish()
        }

        private fun onMenuItemClick(activity: ImageUploadActivity, item: MenuItem): Boolean {

            return when (item.itemId) {
                // Returns true even when nothing has been cropped yet, so the click is consumed
                // without any upload.
                R.id.save -> {
                    activity.croppedImage ?: return true

                    activity.uploadCroppedImage(activity.croppedImage!!)

                    true
                }
                else -> false
            }
        }

        @JvmStatic
        fun handleUploadSuccess(dialog: Dialog, activity: ImageUploadActivity, establishmentLogoUrl: URL) {
            dialog.dismiss()

            // The URL is passed back as a String, not as a URL object.
            activity.setResult(
                RESULT_OK,
                Intent().putExtra(EXTRA_IMAGE_URL, "$establishmentLogoUrl")
            )

            activity.finish()
        }

        @JvmStatic
        fun handleUploadError(dialog: Dialog, activity: ImageUploadActivity, t: Throwable) {
            dialog.dismiss()
            // The dialog's action retries with whatever image is current at the moment the action
            // is chosen.
            showErrorDialog(
                activity,
                activity.getString(R.string.error),
                activity.getString(R.string.error_occurred),
            ) { activity.croppedImage?.let { activity.uploadCroppedImage(it) } }
                .disposeTo(activity.disposables)
            // I/O failures are expected and not reported
            if (t !is IOException) {
                Timber.e(t)
            }
        }

    }
}
