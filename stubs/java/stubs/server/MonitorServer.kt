// Stand-in for the monitor server (BpScanApplication's monitorApiUrl), which the app's
// MonitorRetrofitApi and SyncManager talk to: it keeps in memory, per organization, what the app
// sends (patients, vets, establishments, records, record data such as NIBP results, stream headers
// and files, logo and signature images, logs, database copies) and hands it back on the next sync.
// Its static data (db_versions, species, breeds, drugs, ...) comes from
// stubs/resources/stubs/server/static-data.json. Every request needs a token the account stand-in
// issued, else 401.

package stubs.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID

internal class MonitorServer(
    private val accounts: AccountServer,
    private val files: StreamFileHost,
    private val filesUrl: String
) {

    private class StreamHeader(val recordId: UUID, val type: String, val streamId: String, var size: Long) {
        var serverLastModified = 0L
        val files = sortedSetOf<String>()
    }

    private class Organization(val id: UUID, config: Map<String, String>) {
        val config = LinkedHashMap(config)
        // Synchronizable type path (patient, nibp_record, ...) -> entity id -> entity as sent
        val entities = mutableMapOf<String, MutableMap<UUID, JsonNode>>()
        // (record id, RecordDataType name) -> {"header": ..., "data": [...]} as sent
        val recordData = mutableMapOf<Pair<UUID, String>, JsonNode>()
        // "<recordId>/<StreamDataType name>/<streamId>" -> header
        val streams = mutableMapOf<String, StreamHeader>()
        val logs = mutableListOf<Part>()
        var database: ByteArray? = null
    }

    private val staticData: JsonNode = MonitorServer::class.java.getResourceAsStream("static-data.json")
        .use { mapper.readTree(it) }
    private val organizationOfAccount = mutableMapOf<UUID, UUID>()
    private val organizations = mutableMapOf<UUID, Organization>()

    @Synchronized
    fun handle(request: Request): Response {
        val accountId = accounts.accountIdFor(request.authorization) ?: return unauthorized()
        val org = organizations.getValue(organizationOfAccount.getOrPut(accountId) {
            UUID.randomUUID().also { organizations[it] = Organization(it, configDefaults()) }
        })
        request.match("POST", "api/entities/static_data/{}")?.let { (name) ->
            return staticData["static_data"][name]?.let { jsonResponse(it) } ?: notFound(request)
        }
        request.match("GET", "api/entities/organization/config")?.let { return jsonResponse(org.config) }
        request.match("POST", "api/entities/organization/config")?.let {
            request.json().fields().forEach { (key, value) -> org.config[key] = value.asText() }
            return Response(204)
        }
        request.match("POST", "api/entities/organization/get_or_register")?.let { return jsonResponse(org.id.toString()) }
        request.match("POST", "api/entities/organization/remove")?.let {
            organizations.remove(org.id)
            organizationOfAccount.values.removeAll { it == org.id }
            return Response(204)
        }
        request.match("POST", "api/entities/synchronizable/{}/{}")?.let { (action, type) ->
            if (type !in SYNCHRONIZABLE_TYPES) return notFound(request)
            val stored = org.entities.getOrPut(type) { mutableMapOf() }
            when (action) {
                "sync" -> return syncEntities(stored, request.json())
                "send" -> return sendEntities(stored, request.json())
                "retrieve" -> return jsonResponse(request.json().mapNotNull { stored[UUID.fromString(it.asText())] })
            }
        }
        request.match("POST", "api/entities/record_data/sync")?.let { return syncRecordData(org, request.json()) }
        request.match("POST", "api/entities/record_data/send/{}")?.let {
            val transfer = request.json()
            val recordId = UUID.fromString(transfer["header"]["recordId"].asText())
            org.recordData[recordId to transfer["header"]["recordDataType"].asText()] = transfer
            return jsonResponse(mapOf("@type" to "success", "entityId" to recordId.toString()))
        }
        request.match("POST", "api/entities/record_data/retrieve/{}/{}")?.let { (recordId, type) ->
            // No content: the app's Maybe then completes empty
            return org.recordData[UUID.fromString(recordId) to type.uppercase()]?.let { jsonResponse(it) } ?: Response(204)
        }
        request.match("POST", "api/entities/stream/sync")?.let { return syncStreamHeaders(org, request.json()) }
        request.match("POST", "api/entities/stream/sync_files")?.let { return syncStreamFiles(org, request.json()) }
        request.match("POST", "api/entities/stream/send_files/{}/{}/{}")?.let { (recordId, typePath, streamId) ->
            return receiveStreamFiles(org, UUID.fromString(recordId), typePath, streamId, request)
        }
        request.match("POST", "log/upload")?.let {
            org.logs += request.parts().filter { it.name == "file" }
            return Response(204)
        }
        request.match("POST", "api/entities/database")?.let {
            org.database = request.part("database").bytes
            return Response(204)
        }
        request.match("POST", "api/entities/logo")?.let {
            // Logos and vets' signatures both come here; the file host serves them back by URL.
            val image = request.part("logo")
            val path = "images/${UUID.randomUUID()}"
            files.put(path, image.bytes, image.contentType ?: "application/octet-stream")
            return jsonResponse(filesUrl + path)
        }
        return notFound(request)
    }

    private fun configDefaults(): Map<String, String> =
        staticData["organization_config"].fields().asSequence().associate { (key, value) -> key to value.asText() }

    /**
     * Answers SEND for what the app has newer or the server lacks, RETRIEVE for what the server
     * has newer or the app lacks; equal versions are left out.
     */
    private fun syncEntities(stored: Map<UUID, JsonNode>, syncList: JsonNode): Response {
        val local = syncList.fields().asSequence().associate { (id, lastModified) -> UUID.fromString(id) to lastModified.asLong() }
        val actions = linkedMapOf<String, String>()
        local.forEach { (id, lastModified) ->
            val serverLastModified = stored[id]?.get("lastModified")?.asLong()
            when {
                serverLastModified == null || lastModified > serverLastModified -> actions[id.toString()] = "SEND"
                lastModified < serverLastModified -> actions[id.toString()] = "RETRIEVE"
            }
        }
        stored.keys.filter { it !in local }.forEach { actions[it.toString()] = "RETRIEVE" }
        return jsonResponse(actions)
    }

    private fun sendEntities(stored: MutableMap<UUID, JsonNode>, entities: JsonNode): Response =
        jsonResponse(entities.map { entity ->
            val id = entity["id"]?.takeUnless { it.isNull }?.let { UUID.fromString(it.asText()) }
            if (id == null) {
                mapOf("@type" to "failed", "entityId" to null, "error" to mapOf("message" to "Entity without id"))
            } else {
                stored[id] = entity
                mapOf("@type" to "success", "entityId" to id.toString())
            }
        })

    private fun syncRecordData(org: Organization, headers: JsonNode): Response {
        val local = headers.associate {
            (UUID.fromString(it["recordId"].asText()) to it["recordDataType"].asText()) to it["lastModified"].asLong()
        }
        val actions = mutableListOf<Map<String, String>>()
        fun answer(key: Pair<UUID, String>, action: String) {
            actions += mapOf("recordId" to key.first.toString(), "type" to key.second, "action" to action)
        }
        local.forEach { (key, lastModified) ->
            val serverLastModified = org.recordData[key]?.get("header")?.get("lastModified")?.asLong()
            when {
                serverLastModified == null || lastModified > serverLastModified -> answer(key, "SEND")
                lastModified < serverLastModified -> answer(key, "RETRIEVE")
            }
        }
        org.recordData.keys.filter { it !in local }.forEach { answer(it, "RETRIEVE") }
        return jsonResponse(actions)
    }

    private fun header(org: Organization, json: JsonNode): StreamHeader {
        val recordId = UUID.fromString(json["recordId"].asText())
        val type = json["streamType"].asText()
        val streamId = json["streamId"].asText()
        return org.streams.getOrPut("$recordId/$type/$streamId") { StreamHeader(recordId, type, streamId, 0) }
            .also { it.size = json["size"].asLong() }
    }

    /**
     * Learns the app's headers, and answers with the streams the server holds data of that the
     * app doesn't know at that version.
     */
    private fun syncStreamHeaders(org: Organization, headers: JsonNode): Response {
        val known = headers.associate { header(org, it) to it["serverLastModified"]?.asLong() }
        return jsonResponse(org.streams.values
            .filter { it.serverLastModified > 0 && known[it] != it.serverLastModified }
            .map {
                mapOf(
                    "recordId" to it.recordId.toString(), "type" to it.type, "streamId" to it.streamId,
                    "size" to it.size, "serverLastModified" to it.serverLastModified
                )
            })
    }

    /**
     * SEND: lists the app's files the server lacks (by path, size and md5). RETRIEVE: lists the
     * server's files of the stream the app lacks, with the header carrying the server's version.
     */
    private fun syncStreamFiles(org: Organization, requests: JsonNode): Response =
        jsonResponse(requests.map { request ->
            val stream = header(org, request["response"])
            val local = request["fileInfo"].map { StoredFileInfo(it["path"].asText(), it["size"].asLong(), it["md5Sum"].asText()) }
            val server = stream.files.mapNotNull { path ->
                files.get("streams/$path")?.let { StoredFileInfo(path, it.bytes.size.toLong(), md5(it.bytes)) }
            }
            val action = request["action"].asText()
            val (header, wanted) = if (action == "SEND") {
                request["response"] to local.filter { it !in server }
            } else {
                (request["response"].deepCopy<JsonNode>() as ObjectNode).put("serverLastModified", stream.serverLastModified) to server.filter { it !in local }
            }
            mapOf("response" to header, "action" to action, "fileInfo" to wanted)
        })

    private data class StoredFileInfo(val path: String, val size: Long, val md5Sum: String)

    /**
     * Keeps each uploaded part (named "files", its filename the path below the streams folder) on
     * the file host and answers with the header at the uploaded version.
     */
    private fun receiveStreamFiles(org: Organization, recordId: UUID, typePath: String, streamId: String, request: Request): Response {
        val type = STREAM_TYPE_PATHS.entries.firstOrNull { it.value == typePath }?.key ?: return notFound(request)
        val lastModified = request.param("last_modified").toLong()
        val stream = org.streams.getOrPut("$recordId/$type/$streamId") { StreamHeader(recordId, type, streamId, 0) }
        request.parts().filter { it.name == "files" }.forEach { part ->
            val path = part.filename ?: throw IllegalArgumentException("File part without filename")
            files.put("streams/$path", part.bytes, "application/octet-stream")
            stream.files += path
        }
        stream.serverLastModified = lastModified
        return jsonResponse(
            mapOf(
                "recordId" to recordId.toString(), "streamType" to type, "streamId" to streamId,
                "size" to stream.size, "lastModified" to lastModified, "serverLastModified" to lastModified
            )
        )
    }

    private fun md5(bytes: ByteArray): String =
        BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16).padStart(32, '0')

    companion object {
        /** SynchronizableType names in lower case, as the app's toUrlPath() writes them. */
        private val SYNCHRONIZABLE_TYPES = setOf("patient", "veterinarian", "establishment", "anesthetic_record", "nibp_record")

        /** StreamDataType names and their path segments (StreamDataType.path). */
        private val STREAM_TYPE_PATHS = mapOf(
            "ECG_STREAM" to "ecg", "ECG_PULSE_STREAM" to "ecg-pulse", "NIBP_STREAM" to "nibp", "PPG_STREAM" to "ppg",
            "PPG_PULSE_STREAM" to "ppg-pulse", "SPO2_STREAM" to "spo2", "TEMP_STREAM" to "temp"
        )
    }
}
