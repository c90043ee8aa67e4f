/*
 * Serves a URL's content as an InputStream from FileCache, downloading it via FileDownloader and
 * storing it in the cache when it is missing.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe

import java.io.InputStream

class CacheRepository(
    private val cache: FileCache,
    private val downloader: FileDownloader
) {
    fun downloadToCache(url: String): Completable {
        return downloader.downloadFile(url).flatMapCompletable { input ->
            cache.writeToCache(url, input)
        }
    }

    fun getResource(url: String?): Maybe<InputStream> {
        if (url == null) return Maybe.empty()
        // On a cache miss the stream comes from a second cache read after the write completes, not
        // straight from the download.
        return cache.readFromCache(url).switchIfEmpty(
            downloadToCache(url).andThen(cache.readFromCache(url))
        )
    }
}
