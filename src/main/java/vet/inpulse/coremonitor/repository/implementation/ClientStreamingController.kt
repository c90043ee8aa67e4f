/*
 * Keeps recorded data streams as files under baseFolder, laid out as
 * baseFolder/recordId/type.path, where every file of one stream shares the stream id as its base
 * name. The per-signal writer methods all go through createWriter, which makes sure that folder
 * exists before the writer constructor receives it. Copy, delete and listing work is wrapped in
 * RxJava Completable or Single, so the filesystem work runs only on subscription and thrown
 * exceptions arrive as onError. A stream counts as complete when a header file is listed and the
 * size from FileSplittingPieceReader reaches the size declared in its header.
 */
package vet.inpulse.coremonitor.repository.implementation

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.IOException
import java.util.UUID
import okio.buffer
import okio.source
import vet.inpulse.coremonitor.cloud.StreamFileInfo
import vet.inpulse.coremonitor.cloud.StreamInfo
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.repository.StreamingController
import vet.inpulse.coremonitor.streams.EcgPulseStreamHeader
import vet.inpulse.coremonitor.streams.EcgPulseStreamWriter
import vet.inpulse.coremonitor.streams.EcgStreamHeader
import vet.inpulse.coremonitor.streams.EcgStreamWriter
import vet.inpulse.coremonitor.streams.NibpStreamHeader
import vet.inpulse.coremonitor.streams.NibpStreamWriter
import vet.inpulse.coremonitor.streams.PpgFullStreamWriter
import vet.inpulse.coremonitor.streams.PpgPulseStreamHeader
import vet.inpulse.coremonitor.streams.PpgPulseStreamWriter
import vet.inpulse.coremonitor.streams.PpgStreamHeader
import vet.inpulse.coremonitor.streams.PpgStreamWriter
import vet.inpulse.coremonitor.streams.Spo2StreamHeader
import vet.inpulse.coremonitor.streams.Spo2StreamWriter
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamHeader
import vet.inpulse.coremonitor.streams.TempStreamHeader
import vet.inpulse.coremonitor.streams.TempStreamWriter
import vet.inpulse.coremonitor.streams.internal.BaseDataStreamWriter
import vet.inpulse.coremonitor.streams.internal.FileSplittingPieceReader
import vet.inpulse.coremonitor.utils.isUuid

/**
 * Holds no state besides baseFolder, so every call recomputes folders and listings from the disk.
 */
class ClientStreamingController(
    override val baseFolder: File
) : StreamingController {

    /**
     * Copies every file of one stream into destBaseFolder, keeping the same recordId/type.path
     * layout as the source.
     */
    override fun copyStream(
        recordId: UUID,
        type: StreamDataType,
        streamId: String,
        destBaseFolder: File
    ): Completable {
        return Completable.fromAction {
            // mkdirs is attempted first so a missing destination is created, and the isDirectory
            // check then rejects a path that exists as a plain file.
            destBaseFolder.mkdirs()
            if (!destBaseFolder.isDirectory) {
                throw IllegalStateException("The given destination base folder is not a directory")
            }

            val streamFolder = getStreamFolder(recordId, type)
            if (streamFolder.exists()) {
                // A record or type with no folder here copies nothing and still completes
                // normally.
                val dest = destBaseFolder.resolve(recordId.toString()).resolve(type.path)

                // copyTo without overwrite fails on the first file that already exists at the
                // destination, which ends the Completable with an error; files copied before it
                // stay in place.
                streamFolder.listFiles()
                    ?.filter { it.nameWithoutExtension == streamId }
                    ?.forEach { it.copyTo(dest.resolve(it.name)) }
            }
        }
    }

    /**
     * The creator runs only after the folder check, so each writer constructor receives a folder
     * that exists on disk.
     */
    private fun <H : StreamHeader, S, C, WRITER : BaseDataStreamWriter<H, S, C>> createWriter(
        recordId: UUID,
        type: StreamDataType,
        creator: (streamFolder: File) -> WRITER
    ): WRITER {
        val folder = getStreamFolder(recordId, type)
        // exists is checked before mkdirs because mkdirs returns false for a folder that is
        // already there, which would otherwise raise the error.
        if (!folder.exists() && !folder.mkdirs()) {
            throw IOException("Could not create folder $folder")
        }
        return creator(folder)
    }

    /**
     * Removes only the files whose name without its extension equals streamId, so other streams in
     * the same folder are kept, and a missing folder is not an error.
     */
    override fun deleteStream(recordId: UUID, type: StreamDataType, streamId: String): Completable {
        return Completable.fromAction {
            val streamFolder = getStreamFolder(recordId, type)
            if (streamFolder.exists()) {
                streamFolder.listFiles()
                    ?.filter { it.nameWithoutExtension == streamId }
                    ?.forEach { it.delete() }
            }
        }
    }

    /**
     * Deletes the whole type folder of the record, which removes all of its streams at once.
     */
    override fun deleteStreams(recordId: UUID, type: StreamDataType): Completable {
        return Completable.fromAction {
            val streamFolder = getStreamFolder(recordId, type)
            if (streamFolder.exists()) {
                streamFolder.deleteRecursively()
            }
        }
    }

    /**
     * The writer type methods differ only in the StreamDataType folder they pick and the writer
     * class they construct.
     */
    override fun ecgPulseStreamWriter(
        header: EcgPulseStreamHeader,
        recordId: UUID,
        streamId: String,
    ): EcgPulseStreamWriter {
        return createWriter(recordId, StreamDataType.ECG_PULSE_STREAM) { folder ->
            EcgPulseStreamWriter(header, folder, streamId)
        }
    }

    override fun ecgStreamWriter(
        header: EcgStreamHeader,
        recordId: UUID,
        streamId: String
    ): EcgStreamWriter {
        return createWriter(recordId, StreamDataType.ECG_STREAM) { folder ->
            EcgStreamWriter(header, folder, streamId)
        }
    }

    /**
     * For record r and a type whose path is p, this gives baseFolder/r/p, and the folder is not
     * created here.
     */
    override fun getStreamFolder(recordId: UUID, streamType: StreamDataType): File {
        return baseFolder.resolve(recordId.toString()).resolve(streamType.path)
    }

    override fun getStreamSize(recordId: UUID, type: StreamDataType, streamId: String): Int {
        val streamFolder = getStreamFolder(recordId, type)
        return FileSplittingPieceReader.getStreamSize(streamFolder, streamId)
    }

    /**
     * Combines the file listing with the stored size, both read when the Single is subscribed.
     */
    override fun isStreamComplete(header: StreamDataHeader): Single<Boolean> {
        return listStreamFiles(header.recordId, header.streamType, header.streamId)
            .map { files ->
                val hasHeader = files.any { it.path.contains(".header") }

                // The size comes from the split files on disk and not from the file list above.
                val streamSize = getStreamSize(
                    header.recordId,
                    header.streamType,
                    header.streamId
                )

                // For example, with header.size 1000, a stored size of 1200 gives true, while 800
                // gives false even when the header file exists.
                hasHeader && streamSize >= header.size
            }
    }

    /**
     * Record folders are the directory children of baseFolder whose names parse as a UUID, and all
     * other entries are skipped.
     */
    private fun listRecordIds(): Single<List<UUID>> {
        return Single.fromCallable {
            // listFiles returns null when baseFolder is missing, which becomes an empty list.
            baseFolder.listFiles { f -> f.isDirectory }
                ?.filter { it.name.isUuid() }
                ?.map { UUID.fromString(it.name) }
                ?: emptyList()
        }
    }

    /**
     * Lists the streams of one type for every record and merges the per-record lists into one flat
     * list.
     */
    override fun listAllStreamsByType(type: StreamDataType): Single<List<StreamInfo>> {
        return listRecordIds().flatMap { uuidList ->
            Observable.fromIterable(uuidList)
                .flatMapSingle { uuid -> streamInfosForRecord(this, type, uuid) }
                .toList()
                .map { list -> list.flatten() }
        }
    }

    override fun listStreamFiles(
        recordId: UUID,
        type: StreamDataType,
        streamId: String
    ): Single<List<StreamFileInfo>> {
        // Hashing each file happens inside fromCallable, so reading the files waits until
        // subscription.
        return Single.fromCallable {
            listStreamFileInfos(this, recordId, type, streamId)
        }
    }

    /**
     * Gives the distinct stream names of one record and type.
     */
    override fun listStreams(recordId: UUID, type: StreamDataType): Single<List<String>> {
        return Single.fromCallable {
            listStreamNames(this, recordId, type)
        }
    }

    override fun nibpStreamWriter(
        header: NibpStreamHeader,
        recordId: UUID,
        streamId: String
    ): NibpStreamWriter {
        return createWriter(recordId, StreamDataType.NIBP_STREAM) { folder ->
            NibpStreamWriter(header, folder, streamId)
        }
    }

    override fun ppgFullStreamWriter(
        header: PpgStreamHeader,
        recordId: UUID,
        streamId: String
    ): PpgFullStreamWriter {
        return createWriter(recordId, StreamDataType.PPG_STREAM) { folder ->
            PpgFullStreamWriter(header, folder, streamId)
        }
    }

    override fun ppgPulseStreamWriter(
        header: PpgPulseStreamHeader,
        recordId: UUID,
        streamId: String
    ): PpgPulseStreamWriter {
        return createWriter(recordId, StreamDataType.PPG_PULSE_STREAM) { folder ->
            PpgPulseStreamWriter(header, folder, streamId)
        }
    }

    override fun ppgStreamWriter(
        header: PpgStreamHeader,
        recordId: UUID,
        streamId: String
    ): PpgStreamWriter {
        return createWriter(recordId, StreamDataType.PPG_STREAM) { folder ->
            PpgStreamWriter(header, folder, streamId)
        }
    }

    override fun spo2StreamWriter(
        header: Spo2StreamHeader,
        recordId: UUID,
        streamId: String
    ): Spo2StreamWriter {
        return createWriter(recordId, StreamDataType.SPO2_STREAM) { folder ->
            Spo2StreamWriter(header, folder, streamId)
        }
    }

    override fun tempStreamWriter(
        header: TempStreamHeader,
        recordId: UUID,
        streamId: String
    ): TempStreamWriter {
        return createWriter(recordId, StreamDataType.TEMP_STREAM) { folder ->
            TempStreamWriter(header, folder, streamId)
        }
    }

    companion object {
        /**
         * Pairs each stream name with its record and type.
         */
        @JvmStatic
        fun toStreamInfos(recordId: UUID, type: StreamDataType, list: List<String>): List<StreamInfo> =
            list.map { StreamInfo(recordId, type, it) }

        /**
         * Takes the controller as an argument so it can be called from Java through JvmStatic.
         */
        @JvmStatic
        fun streamInfosForRecord(controller: ClientStreamingController, type: StreamDataType, recordId: UUID): Single<List<StreamInfo>> =
            controller.listStreams(recordId, type).map { list -> toStreamInfos(recordId, type, list) }

        /**
         * Each StreamFileInfo carries a path relative to baseFolder, the file length and an MD5
         * hex digest of its full content.
         */
        @JvmStatic
        fun listStreamFileInfos(controller: ClientStreamingController, recordId: UUID, type: StreamDataType, streamId: String): List<StreamFileInfo> {
            // with(controller) makes getStreamFolder and baseFolder resolve against the given
            // controller.
            with(controller) {
                val streamFolder = getStreamFolder(recordId, type)
                if (!streamFolder.exists()) {
                    return emptyList()
                }
                // Paths are reported relative to the base folder
                return (streamFolder.listFiles() ?: return emptyList())
                    .filter { it.nameWithoutExtension == streamId }
                    .map {
                        // Reads the whole file through okio to hash it, so the cost grows with
                        // file size.
                        val md5 = it.source().buffer().md5().hex()
                        // Stripping baseFolder plus a slash turns baseFolder/r/p/s.x into r/p/s.x.
                        StreamFileInfo(it.absolutePath.removePrefix(baseFolder.absolutePath + "/"), it.length(), md5)
                    }
            }
        }

        /**
         * Turns file names into stream names by dropping the extension.
         */
        @JvmStatic
        fun listStreamNames(controller: ClientStreamingController, recordId: UUID, type: StreamDataType): List<String> {
            with(controller) {
                // A missing folder gives null from listFiles and so an empty list.
                val streams = getStreamFolder(recordId, type).listFiles() ?: return emptyList()
                // The case-insensitive sorted set collapses names that differ only by extension or
                // letter case, so s1.header and s1.bin yield one entry s1, and S1 and s1 keep
                // whichever came first.
                return streams.map { it.nameWithoutExtension }.toSortedSet(String.CASE_INSENSITIVE_ORDER)
                    .toList()
            }
        }
    }
}
