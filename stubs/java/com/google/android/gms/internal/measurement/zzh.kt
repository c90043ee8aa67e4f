// Stand-in for play-services-measurement's pre-obfuscated helper `zzh` (no served version can be
// matched to this name). app/geometry/CursorColumnReader.kt calls its argument-count check.
package com.google.android.gms.internal.measurement

object zzh {
    /** Throws when [args] does not hold exactly [count] arguments for the command [name]. */
    @JvmStatic
    fun zzh(name: String, count: Int, args: List<*>) {
        require(args.size == count) { "$name operation requires $count parameters found ${args.size}" }
    }
}
