/*
 * Wraps a Long so that epochs compare by its numeric value.
 */
package med.inpulse.communication.core.io.engine

import kotlin.jvm.JvmInline

@JvmInline
value class Epoch(val value: Long) {
    operator fun compareTo(other: Epoch): Int = value.compareTo(other.value)
}
