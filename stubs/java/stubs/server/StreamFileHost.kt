// Stand-in for the stream file host (BpScanApplication's streamsBaseUrl), a plain file store the
// app's SyncManager downloads stream files from (GET streams/<recordId>/<type path>/<file>). It
// serves back what was uploaded to the monitor stand-in: stream files, and logo and signature
// images under images/<id>. Like a public bucket, it asks for no token.

package stubs.server

import java.util.concurrent.ConcurrentHashMap

internal class StreamFileHost {

    class StoredFile(val bytes: ByteArray, val contentType: String)

    private val files = ConcurrentHashMap<String, StoredFile>()

    fun put(path: String, bytes: ByteArray, contentType: String) {
        files[path] = StoredFile(bytes, contentType)
    }

    fun get(path: String): StoredFile? = files[path]

    fun handle(request: Request): Response {
        if (request.method != "GET") return notFound(request)
        val file = files[request.path] ?: return notFound(request)
        return Response(200, file.bytes, file.contentType)
    }
}
