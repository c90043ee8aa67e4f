/*
 * Stateless static helpers, exposed to Java through @JvmStatic, for arithmetic on ranges and
 * floats, hash-combining steps, building strings in caller-owned StringBuilders, null-checked
 * cursor and iterator access, Koin factory registration, and turning integer codes into policy
 * names. No call keeps state for a later call.
 */
package app.async

import com.google.android.gms.measurement.internal.zzgk
import com.squareup.sqldelight.db.SqlCursor
import kotlin.jvm.internal.Intrinsics
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.registry.InstanceRegistry

object CursorBooleanReader {
    /**
     * Uses endInclusive even for an empty range, so 5..1 with increment 2 gives 3; Int overflow
     * wraps silently.
     */
    @JvmStatic
    fun lastPlus(range: IntRange, increment: Int): Int = range.endInclusive + increment

    /**
     * The !! throws NullPointerException when the column holds null, rather than returning a
     * default.
     */
    @JvmStatic
    fun requireLong(cursor: SqlCursor, index: Int): Long {
        val value = cursor.getLong(index)!!
        return value
    }

    /** Wraps [lifetime] in a new [SingleInstanceFactory] and registers it under [key]. */
    @JvmStatic
    fun createAndRegister(lifetime: BeanDefinition<*>, registrar: InstanceRegistry, key: String, allowOverride: Boolean): SingleInstanceFactory<*> {
        val subscription = SingleInstanceFactory(lifetime)
        registrar.saveMapping(allowOverride, key, subscription)
        return subscription
    }

    @JvmStatic
    fun <R> transformAt(array: UByteArray, index: Int, transform: (UByte) -> R): R = transform(array[index])

    @JvmStatic
    fun concat(prefix: String, value: Int): String = prefix + value

    @JvmStatic
    fun concat(first: String, second: String, third: String): String = first + second + third

    /**
     * Appends into the caller's builder, so its contents keep growing across calls; a builder
     * holding "id=" with value 7 and ';' returns "id=7;".
     */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Long, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: String, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun builderOf(prefix: String, suffix: String): StringBuilder = StringBuilder().append(prefix).append(suffix)

    /** Checks both arguments against null, naming them in the failure, and returns an iterator. */
    @JvmStatic
    fun checkedIterator(
        sequence: Sequence<*>?,
        sequenceName: String,
        function: Function1<*, *>?,
        functionName: String
    ): Iterator<*> {
        // Throws NullPointerException naming sequenceName when sequence is null, so the !! below
        // never fails.
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return sequence!!.iterator()
    }

    @JvmStatic
    fun log(service: zzgk, message: String) {
        service.zzay().zzd().zza(message)
    }

    /** Returns `(a * b + c) * d`. */
    @JvmStatic
    fun mapY(a: Float, b: Float, c: Float, d: Float): Float = (a * b + c) * d

    /**
     * Adds the hash code to the running hash before multiplying: "a" (hash code 97) with hash 0
     * and multiplier 31 gives 3007, and overflow wraps silently.
     */
    @JvmStatic
    fun hashStep(value: String, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

    @JvmStatic
    fun hashStep(value: List<*>, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

    /** Returns `(c - a * b) * d`. */
    @JvmStatic
    fun mapX(a: Float, b: Float, c: Float, d: Float): Float = (c - a * b) * d

    /** Returns `(a - b) * c + d`. */
    @JvmStatic
    fun differenceScaleAdd(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d

    /**
     * Only 1 and 2 have names; any other code returns the four-character text "null", not a null
     * reference.
     */
    @JvmStatic
    fun backoffPolicyName(policy: Int): String {
        if (policy == 1) {
            return "EXPONENTIAL"
        }
        if (policy == 2) {
            return "LINEAR"
        }
        return "null"
    }
}
