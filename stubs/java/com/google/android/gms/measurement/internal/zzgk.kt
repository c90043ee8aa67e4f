// Stand-in for play-services-measurement's pre-obfuscated service `zzgk` (no served version can be
// matched to this name). app/async/CursorBooleanReader.kt logs through zzay().zzd().zza(message):
// the service's log, its error channel, one message, written here to android.util.Log.
package com.google.android.gms.measurement.internal

import android.util.Log

open class zzgk(private val tag: String = "FA") {
    fun zzay(): ServiceLog = ServiceLog(tag)

    class ServiceLog(private val tag: String) {
        fun zzd(): Channel = Channel(tag, Log.ERROR)
    }

    class Channel(private val tag: String, private val priority: Int) {
        fun zza(message: String) {
            Log.println(priority, tag, message)
        }
    }
}
