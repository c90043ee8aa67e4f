/*
 * Downloads remote files over OkHttp into a file, into a stream or as a returned InputStream, and
 * fetches headers with a HEAD request. Every download goes through getBlocking, which runs the
 * call synchronously and rejects any unsuccessful status. The work is wrapped in a Completable or
 * Single, so nothing runs until something subscribes.
 */
package vet.inpulse.coremonitor.cloud

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import okio.Sink
import okio.buffer
import okio.sink

import vet.inpulse.coremonitor.repository.FileDownloader

class ClientFileDownloader(
    private val client: OkHttpClient
) : FileDownloader {
    private fun getBlocking(url: String) : ResponseBody {
        val request = Request.Builder().get().url(url).build()

        // A non-2xx status fails the call, so an error page body is never written as content.
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Unexpected code $response")
        }
        return response.body ?: throw IOException("Response body was null - Request url: $url")
    }

    /**
     * Copies the whole body into the sink and then closes both, so the caller's file or stream is
     * closed once the Completable finishes.
     */
    private fun downloadFile(url: String, out: Sink) : Completable {
        return Completable.fromAction {
            val body = getBlocking(url)
            try {
                body.source().use { input ->
                    out.buffer().use { output ->
                        output.writeAll(input)
                    }
                }
            } catch (e: Exception) {
                // The error is printed and then rethrown, so the Completable still reports it.
                e.printStackTrace()
                throw e
            }
        }
    }

    override fun downloadFile(url: String, outputFile: File) : Completable {
        return downloadFile(url, outputFile.sink())
    }

    override fun downloadFile(url: String, output: OutputStream) : Completable {
        return downloadFile(url, output.sink().buffer())
    }

    override fun downloadFile(url: String): Single<InputStream> {
        return Single.fromCallable {
            // The body is not closed here, so the subscriber must close the returned stream to
            // release the connection.
            getBlocking(url).source().inputStream()
        }
    }

    override fun getRemoteHeaders(url: String): Single<Map<String, List<String>>> {
        return Single.fromCallable {
            val request = Request.Builder()
                .head()
                .url(url)
                .build()

            // use closes the response even when the status check throws.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                response.headers.toMultimap()
            }
        }
    }
}
