/*
 * Wraps a DiskLruCache keyed by the record id's string, with one file per entry. Each operation
 * runs as a Single only when subscribed.
 */
package vet.inpulse.coremonitor.android

import com.bumptech.glide.disklrucache.DiskLruCache
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.UUID

/**
 * A file made from a record (its PDF report, its chart image) kept per record in [folder], up to
 * [maxSize] bytes: the least recently used go first. A cache written by another [appVersion] is
 * dropped.
 */
class RecordDataCache(folder: File, maxSize: Long, appVersion: Int) {
    /**
     * Opened on first use, on whatever thread runs that first Single.
     */
    private val cache by lazy { DiskLruCache.open(folder, appVersion, 1, maxSize) }

    /**
     * Copies [file] into the cache as the record's entry; emits the cached copy.
     */
    fun saveRecord(recordId: UUID, file: File): Single<File> = Single.fromCallable {
        val editor = cache.edit(recordId.toString())
        file.copyTo(editor.getFile(0), overwrite = true)
        editor.commit()
        // Emits the cache's own copy, read back after the commit, not the source file.
        cache.get(recordId.toString()).getFile(0)
    }

    /**
     * Emits whether the cache removed an entry for that record.
     */
    fun removeRecord(recordId: UUID): Single<Boolean> = Single.fromCallable { cache.remove(recordId.toString()) }
}
