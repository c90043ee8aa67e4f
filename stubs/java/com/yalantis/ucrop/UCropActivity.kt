// Stands in for uCrop's UCropActivity (com.github.yalantis:ucrop, which no registry here serves): the
// screen UCrop.start opens. With no one to move the crop frame, it takes the frame uCrop opens
// with when no aspect ratio is asked (the whole picture), scales it and writes the result.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Reads the picked image, scales it down to the asked maximum size (keeping its proportions),
 * writes it to the output Uri in the asked format and quality, and finishes with RESULT_OK and
 * the output Uri, or with UCrop.RESULT_ERROR and the error.
 */
class UCropActivity : Activity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        try {
            // a file is read and written directly, other Uris through the content resolver
            val picked = (if (input.scheme == "file") File(input.path!!).inputStream() else contentResolver.openInputStream(input)!!)
                .use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Not an image: $input")
            val maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0).takeIf { it > 0 } ?: picked.width
            val maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0).takeIf { it > 0 } ?: picked.height
            val scale = min(1f, min(maxWidth.toFloat() / picked.width, maxHeight.toFloat() / picked.height))
            val cropped = Bitmap.createScaledBitmap(
                picked,
                (picked.width * scale).roundToInt().coerceAtLeast(1),
                (picked.height * scale).roundToInt().coerceAtLeast(1),
                true
            )
            // The colour and free-style options are never read here, while uCrop's own activity
            // uses them to style its crop screen and to let the user move the frame.
            val format = Bitmap.CompressFormat.valueOf(
                intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT_NAME) ?: Bitmap.CompressFormat.JPEG.name
            )
            (if (output.scheme == "file") File(output.path!!).outputStream() else contentResolver.openOutputStream(output)!!).use {
                cropped.compress(format, intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), it)
            }
            // Only the output Uri comes back; uCrop's activity also puts the crop's aspect ratio,
            // width, height and offsets in this Intent.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
