package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.UUID
import vet.inpulse.coremonitor.cloud.StreamFileInfo
import vet.inpulse.coremonitor.cloud.StreamInfo
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.EcgPulseStreamHeader
import vet.inpulse.coremonitor.streams.EcgPulseStreamReader
import vet.inpulse.coremonitor.streams.EcgPulseStreamWriter
import vet.inpulse.coremonitor.streams.EcgStreamHeader
import vet.inpulse.coremonitor.streams.EcgStreamReader
import vet.inpulse.coremonitor.streams.EcgStreamWriter
import vet.inpulse.coremonitor.streams.NibpStreamHeader
import vet.inpulse.coremonitor.streams.NibpStreamReader
import vet.inpulse.coremonitor.streams.NibpStreamWriter
import vet.inpulse.coremonitor.streams.PpgFullStreamReader
import vet.inpulse.coremonitor.streams.PpgFullStreamWriter
import vet.inpulse.coremonitor.streams.PpgPulseStreamHeader
import vet.inpulse.coremonitor.streams.PpgPulseStreamReader
import vet.inpulse.coremonitor.streams.PpgPulseStreamWriter
import vet.inpulse.coremonitor.streams.PpgStreamHeader
import vet.inpulse.coremonitor.streams.PpgStreamReader
import vet.inpulse.coremonitor.streams.PpgStreamWriter
import vet.inpulse.coremonitor.streams.Spo2StreamHeader
import vet.inpulse.coremonitor.streams.Spo2StreamReader
import vet.inpulse.coremonitor.streams.Spo2StreamWriter
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.TempStreamHeader
import vet.inpulse.coremonitor.streams.TempStreamReader
import vet.inpulse.coremonitor.streams.TempStreamWriter
import vet.inpulse.coremonitor.utils.now

/**
 * Allows to access streams recordings (e.g. ECG, NIBP, PPG ...)
 *
 */
interface StreamingController {

    /**
     * Root under which the folders returned by getStreamFolder are expected to live.
     */
    val baseFolder: File

    /**
     * Retrieve the folder for a specific stream type
     *
     * @param recordId Identifier of the record
     * @param streamType Stream type
     */
    fun getStreamFolder(recordId: UUID, streamType: StreamDataType): File

    /**
     * List streams for a specific record
     *
     * @param recordId Identifier of the record
     * @param type Stream type
     */
    fun listStreams(recordId: UUID, type: StreamDataType): Single<List<String>>

    /**
     * Get the streams available for a specific stream type.
     *
     * @param type Stream type
     *
     * @return Stream detail list
     */
    fun listAllStreamsByType(type: StreamDataType): Single<List<StreamInfo>>

    /**
     * Get stream size for specific record
     *
     * @param recordId Identifier of the record
     * @param type Stream type
     * @param streamId Identifier of the data stream
     */
    fun getStreamSize(recordId: UUID, type: StreamDataType, streamId: String): Int

    /**
     * List stream files available for a specific record
     *
     * @param recordId Identifier of the record
     * @param type Stream type
     * @param streamId Identifier of the data stream
     *
     * @return File info details
     */
    fun listStreamFiles(recordId: UUID, type: StreamDataType, streamId: String): Single<List<StreamFileInfo>>

    /**
     * Delete all streams for a specific record
     *
     * @param recordId Identifier of the record
     * @param type Stream type
     */
    fun deleteStreams(recordId: UUID, type: StreamDataType): Completable

    /**
     * Delete a specific stream
     *
     * @param recordId Identifier of the record
     * @param type Stream type
     * @param streamId Identifier of the data stream
     */
    fun deleteStream(recordId: UUID, type: StreamDataType, streamId: String): Completable

    /**
     * Copy a specific stream to the base folder specified
     *
     * @param recordId Identifier of the record
     * @param type Stream type
     * @param streamId Identifier of the data stream
     * @param destBaseFolder Destination base folder
     */
    fun copyStream(
        recordId: UUID,
        type: StreamDataType,
        streamId: String,
        destBaseFolder: File
    ): Completable

    /**
     * The default streamId is the current time as text, evaluated at each call, so two writers
     * opened for the same record and type at the same instant would be given the same identifier;
     * pass an explicit streamId when that can happen.
     */
    fun ecgPulseStreamWriter(
        header: EcgPulseStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): EcgPulseStreamWriter

    fun ecgStreamWriter(
        header: EcgStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): EcgStreamWriter

    fun nibpStreamWriter(
        header: NibpStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): NibpStreamWriter

    /**
     * Takes a PpgStreamHeader, the same header type as ppgStreamWriter, rather than a header of
     * its own.
     */
    fun ppgFullStreamWriter(
        header: PpgStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): PpgFullStreamWriter

    fun ppgPulseStreamWriter(
        header: PpgPulseStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): PpgPulseStreamWriter

    fun ppgStreamWriter(
        header: PpgStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): PpgStreamWriter

    fun tempStreamWriter(
        header: TempStreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): TempStreamWriter

    fun spo2StreamWriter(
        header: Spo2StreamHeader,
        recordId: UUID,
        streamId: String = now().toString()
    ): Spo2StreamWriter

    /**
     * Each reader is built lazily on subscription and on the subscriber's thread, so the stream
     * folder is resolved and opened again for every subscribe.
     */
    fun ecgPulseStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<EcgPulseStreamReader> =
        fromCallableSafely {
            // The folder is chosen by the StreamDataType fixed for each reader, so the streamId
            // must name a stream written under that same type.
            EcgPulseStreamReader(getStreamFolder(recordId, StreamDataType.ECG_PULSE_STREAM), streamId)
        }

    fun ecgStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<EcgStreamReader> =
        fromCallableSafely {
            EcgStreamReader(getStreamFolder(recordId, StreamDataType.ECG_STREAM), streamId)
        }

    fun nibpStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<NibpStreamReader> =
        fromCallableSafely {
            NibpStreamReader(getStreamFolder(recordId, StreamDataType.NIBP_STREAM), streamId)
        }

    fun ppgFullStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<PpgFullStreamReader> =
        fromCallableSafely {
            // Full PPG readers open the PPG_STREAM folder, the same folder ppgStreamReader uses,
            // so both reader kinds look for a given streamId in one place.
            PpgFullStreamReader(getStreamFolder(recordId, StreamDataType.PPG_STREAM), streamId)
        }

    fun ppgPulseStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<PpgPulseStreamReader> =
        fromCallableSafely {
            PpgPulseStreamReader(getStreamFolder(recordId, StreamDataType.PPG_PULSE_STREAM), streamId)
        }

    fun ppgStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<PpgStreamReader> =
        fromCallableSafely {
            // Shares its folder with ppgFullStreamReader; the two differ only in the reader class
            // applied to the stream.
            PpgStreamReader(getStreamFolder(recordId, StreamDataType.PPG_STREAM), streamId)
        }

    fun tempStreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<TempStreamReader> =
        fromCallableSafely {
            TempStreamReader(getStreamFolder(recordId, StreamDataType.TEMP_STREAM), streamId)
        }

    fun spo2StreamReader(
        recordId: UUID,
        streamId: String
    ): Maybe<Spo2StreamReader> =
        fromCallableSafely {
            Spo2StreamReader(getStreamFolder(recordId, StreamDataType.SPO2_STREAM), streamId)
        }

    /**
     * Reports through a Single, so the check may be deferred until subscription.
     */
    fun isStreamComplete(header: StreamDataHeader): Single<Boolean>

    // Completes empty when op throws
    private inline fun <T : Any> fromCallableSafely(crossinline op: () -> T?): Maybe<T> = Maybe.fromCallable {
        // Maybe.fromCallable treats a null result as an empty completion, so returning null from
        // the catch turns any Exception from the reader constructor into an empty Maybe instead of
        // onError. Callers therefore cannot tell a missing or unreadable stream apart from one
        // that failed for another reason.
        return@fromCallable try {
            op()
        } catch (e: Exception) {
            // Only Exception is caught; Errors thrown by op still reach the subscriber as onError.
            null
        }
    }
}
