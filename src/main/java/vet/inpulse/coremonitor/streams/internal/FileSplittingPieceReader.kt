/*
 * Finds a stream's pieces, which are files named name.N with an integer extension, and totals
 * their byte sizes.
 */
package vet.inpulse.coremonitor.streams.internal

import java.io.File
import kotlin.io.extension
import kotlin.io.nameWithoutExtension

class FileSplittingPieceReader {
    companion object {
        fun getPieces(folder: File, name: String): List<File> {
            val files =
                folder.listFiles { f -> f.nameWithoutExtension == name && f.extension.toIntOrNull() != null }
            // listFiles gives null when folder is not a readable directory, so that case yields no
            // pieces.
            if (files == null) {
                return emptyList()
            } else {
                // Sorting by the parsed number puts name.10 after name.9.
                return files.toList().sortedBy { file -> file.extension.toInt() }
            }
        }

        fun getStreamSize(folder: File, name: String): Int {
            val pieces = getPieces(folder, name)
            return pieces.map { f -> f.length().toInt() }.sum()
        }
    }
}
