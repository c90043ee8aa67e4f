/*
 * Converts millimetres to pixels at a given DPI, and shrinks a Size to fit a limit while keeping
 * its aspect ratio.
 */
package vet.inpulse.coremonitor.utils

fun convertMillimeterToPixel(millimeter: Double, dpi: Int): Double {
    return (millimeter / 25.4) * dpi
}

fun Size.fitInside(limitSize: Size): Size {
    val aspectRatio = width / height

    var newWidth = width
    var newHeight = height

    if (newWidth > limitSize.width) {
        newWidth = limitSize.width
        newHeight = newWidth / aspectRatio
    }

    // Checked after the width step, so the result fits both limits.
    if (newHeight > limitSize.height) {
        newWidth = limitSize.height * aspectRatio
        newHeight = newWidth / aspectRatio
    }

    return Size(newWidth, newHeight)
}
