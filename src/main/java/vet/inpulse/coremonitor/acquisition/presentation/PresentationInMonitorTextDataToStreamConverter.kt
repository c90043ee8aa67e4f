/*
 * Turns whitespace-separated number text files from a folder into NIBP, ECG and PPG streams for
 * one record, written through the StreamingController. Each convert method lists the folder, loads
 * the files it needs with loadAsFloatArray, then opens one stream writer, and use closes that
 * writer even if writing throws. The headers are properties with getters, so each access builds a
 * new header from the same fixed device description.
 */
package vet.inpulse.coremonitor.acquisition.presentation

import java.io.File
import java.io.FileInputStream
import java.util.Scanner
import java.util.UUID
import vet.inpulse.coremonitor.repository.StreamingController
import vet.inpulse.coremonitor.streams.EcgLeadData
import vet.inpulse.coremonitor.streams.EcgStreamHeader
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo
import vet.inpulse.coremonitor.streams.NibpStreamHeader
import vet.inpulse.coremonitor.streams.PpgSample
import vet.inpulse.coremonitor.streams.PpgStreamHeader

class PresentationInMonitorTextDataToStreamConverter internal constructor(private val streamingController: StreamingController) {

    private val deviceInfo: InPulseDeviceInfo
        get() = InPulseDeviceInfo(
            5, "INMONITOR_BASIC", "00:07:80:AA:BB:CC", 10
        )

    private val ecgHeader: EcgStreamHeader
        get() = EcgStreamHeader(
            deviceInfo, 3
        )

    private val ppgHeader: PpgStreamHeader
        get() = PpgStreamHeader(
            deviceInfo, 0
        )

    /**
     * A null file means no file matched the expected name, and requireNotNull then throws
     * IllegalArgumentException. A token that is not a number makes toFloat throw
     * NumberFormatException.
     */
    private fun loadAsFloatArray(file: File?) =
        FileInputStream(requireNotNull(file)).use { inputStream ->
            val scanner = Scanner(inputStream)
            val floatList = mutableListOf<Float>()
            while (scanner.hasNext()) {
                floatList.add(scanner.next().toFloat())
            }
            floatList.toFloatArray()
        }

    fun convertAllNibp(sourceFolder: File, recordId: UUID) {
        // listFiles returns null when the folder is not a readable directory, and then nothing is
        // written. Each file becomes its own NIBP stream, in listing order, and File.listFiles
        // does not promise any order.
        sourceFolder.listFiles()?.let { pressureWaveFiles ->
            pressureWaveFiles.map {
                loadAsFloatArray(it)
            }.forEach { waveValues ->
                val systolicIndex = waveValues.indexOfLast { it > 248 }
                streamingController.nibpStreamWriter(NibpStreamHeader(
                    device = deviceInfo,
                    startDeflationIndex = systolicIndex
                ), recordId).use {
                    it.writeSamples(waveValues)
                }

            }
        }
    }

    fun convertEcg(sourceFolder: File, namePattern: String, recordId: UUID) {
        sourceFolder.listFiles()?.let { files ->
            val d1Values = loadAsFloatArray(files.firstOrNull { it.name == "${namePattern}_D1.dat" })
            val d2Values = loadAsFloatArray(files.firstOrNull { it.name == "${namePattern}_D2.dat" })
            val v1Values = loadAsFloatArray(files.firstOrNull { it.name == "${namePattern}_V1.dat" })
            // Leads are cut to the shortest file: sizes 1000, 998 and 1000 give 998 samples, each
            // holding D1, D2 and V1 in that order.
            val samplesCount = minOf(d1Values.size, d2Values.size, v1Values.size)
            streamingController.ecgStreamWriter(ecgHeader, recordId).use {
                for (i in 0 until samplesCount) {
                    it.writeSample(EcgLeadData(floatArrayOf(d1Values[i], d2Values[i], v1Values[i])))
                }
            }
        }
    }

    fun convertPpg(sourceFolder: File, namePattern: String, recordId: UUID) {
        sourceFolder.listFiles()?.let { files ->
            val irValues = loadAsFloatArray(files.firstOrNull { it.name == "${namePattern}_INFRARED.dat" })
            val redValues = loadAsFloatArray(files.firstOrNull { it.name == "${namePattern}_RED.dat" })
            // Both channels are cut to the shorter file, and a missing file throws before the
            // writer opens.
            val samplesCount = minOf(redValues.size, irValues.size)
            streamingController.ppgStreamWriter(ppgHeader, recordId).use {
                for (i in 0 until samplesCount) {
                    val ppgSample = PpgSample()
                    ppgSample.red = redValues[i]
                    ppgSample.ir = irValues[i]
                    it.writeSample(ppgSample)
                }
            }
        }
    }
}
