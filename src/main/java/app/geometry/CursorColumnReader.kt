/*
 * Stateless static helpers for reading SQLDelight cursor columns, checking command arguments,
 * string concatenation and building, float hash steps, and mapping stage codes to names. Cursor
 * reads throw on null columns instead of returning defaults.
 */
package app.geometry

import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.db.SqlCursor
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

object CursorColumnReader {
    /**
     * A negative increment wraps through toUInt, so 5u with -1 gives 4u and 0u with -1 gives
     * 4294967295u.
     */
    @JvmStatic
    fun plusInt(value: UInt, increment: Int): UInt = value + increment.toUInt()

    /** Validates the argument count for [command] and returns the argument at [index]. */
    @JvmStatic
    fun checkArgsAndGet(command: zzbl, count: Int, args: List<*>, index: Int): Any? {
        // args[index] is read only after zzh.zzh returns; an index outside args throws
        // IndexOutOfBoundsException.
        zzh.zzh(command.name, count, args)
        return args[index]
    }

    /** Reads a non-null string column and decodes it with [adapter]. */
    @JvmStatic
    fun <T : Any> decodeString(cursor: SqlCursor, index: Int, adapter: ColumnAdapter<T, String>): T {
        // A null column throws NullPointerException here, before adapter.decode is reached.
        val string = cursor.getString(index)!!
        return adapter.decode(string)
    }

    @JvmStatic
    fun <R> transformAt(array: UShortArray, index: Int, transform: (UShort) -> R): R = transform(array[index])

    /**
     * "a", 1, "b", 2, "c" gives "a1b2c".
     */
    @JvmStatic
    fun concat(first: String, firstNumber: Int, second: String, secondNumber: Int, third: String): String =
        first + firstNumber + second + secondNumber + third

    /**
     * A null value is appended as the text "null": "v=" with null gives "v=null".
     */
    @JvmStatic
    fun concat(prefix: String, value: Any?): String = prefix + value

    @JvmStatic
    fun concat(prefix: String, suffix: String): String = prefix + suffix

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Boolean, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun builderOf(prefix: String, marker: SimpleTypeMarker, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(marker).append(suffix)

    /** Checks both arguments against null, naming them in the failure, and returns an iterator. */
    @JvmStatic
    fun checkedIterator(
        iterable: Iterable<*>?,
        iterableName: String,
        function: Function1<*, *>?,
        functionName: String
    ): Iterator<*> {
        // Throws NullPointerException naming iterableName when iterable is null, so the !! below
        // never fails.
        Intrinsics.checkNotNullParameter(iterable, iterableName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return iterable!!.iterator()
    }

    /** One step of a 31-based hash over float fields. */
    @JvmStatic
    fun hashStep(value: Float, hash: Int, multiplier: Int): Int = (value.toBits() + hash) * multiplier

    /**
     * Codes 1 to 6 each have a name; any other code, including 0, yields the text "null".
     */
    @JvmStatic
    fun stageName(stage: Int): String {
        if (stage == 1) {
            return "INITIALIZE"
        }
        if (stage == 2) {
            return "RESOURCE_CACHE"
        }
        if (stage == 3) {
            return "DATA_CACHE"
        }
        if (stage == 4) {
            return "SOURCE"
        }
        if (stage == 5) {
            return "ENCODE"
        }
        if (stage == 6) {
            return "FINISHED"
        }
        return "null"
    }
}
