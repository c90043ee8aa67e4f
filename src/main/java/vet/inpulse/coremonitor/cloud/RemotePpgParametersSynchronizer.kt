/*
 * Gives calibration parameters by parsing the kept file on each call, on the I/O dispatcher, and
 * refreshes that file from a URL. A download goes to a separate file first, so a failed or
 * unparsable download leaves the kept parameters as they were.
 */
package vet.inpulse.coremonitor.cloud

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

import med.inpulse.communication.core.device.data.PpgCalibrationParameters

import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.PpgParametersProvider
import vet.inpulse.coremonitor.repository.FileDownloader

/**
 * PPG calibration parameters kept as JSON in [folder]: [synchronize] downloads a new file, which
 * replaces the kept one only once it parses.
 */
class RemotePpgParametersSynchronizer(
    private val folder: File,
    private val downloader: FileDownloader
) : PpgParametersProvider {

    private val parametersFile = File(folder, "ppg-parameters.json")

    override suspend fun getPpgCalibrationParameters(): PpgCalibrationParameters = withContext(Dispatchers.IO) {
        // Throws if no file has been kept yet or if it doesn't parse.
        Json.decodeFromString(PpgCalibrationParameters.serializer(), parametersFile.readText())
    }

    override suspend fun synchronize(url: String) {
        val downloaded = File(folder, "ppg-parameters.download")
        // await suspends until the download's Single completes and rethrows its error, which ends
        // synchronize here.
        downloader.downloadFile(url, downloaded).await()
        withContext(Dispatchers.IO) {
            // The parsed value is discarded: this only checks the file, and a parse failure throws
            // before the rename.
            Json.decodeFromString(PpgCalibrationParameters.serializer(), downloaded.readText())
            downloaded.renameTo(parametersFile)
        }
    }
}
