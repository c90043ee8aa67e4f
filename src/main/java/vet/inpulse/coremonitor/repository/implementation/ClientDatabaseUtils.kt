/*
 * Small helpers for SQLDelight queries and Okio sources: checking that a row exists, hashing with
 * MD5 and wrapping a query lazily in RxJava.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.Query
import io.reactivex.rxjava3.core.Maybe
import java.security.MessageDigest
import okio.BufferedSource
import okio.ByteString

fun Query<Long>.exists() = executeAsOneOrNull() != null

fun BufferedSource.md5(): ByteString {
    val buffer = ByteArray(8 * 1024)
    val md = MessageDigest.getInstance("MD5")

    while (true) {
        // Reads 8 KiB chunks until read returns -1, which consumes the source without closing it.
        val count = read(buffer)
        if (count <= 0) break
        md.update(buffer, 0, count)
    }

    val result = md.digest()
    return ByteString.of(*result)
}

/**
 * Re-runs the query on each subscription; a null row completes the Maybe empty.
 */
fun <T : Any> (() -> Query<out T>).toMaybe(): Maybe<T> = Maybe.fromCallable<T> {
    invoke().executeAsOneOrNull()
}
