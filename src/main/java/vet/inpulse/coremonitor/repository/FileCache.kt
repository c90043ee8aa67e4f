/*
 * Declares a key-addressed cache of byte streams: a write signals completion only, and a read
 * returns a Maybe that can end without a stream.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import java.io.InputStream

interface FileCache {

    fun writeToCache(key: String, input: InputStream) : Completable
    fun readFromCache(key: String) : Maybe<InputStream>

}
