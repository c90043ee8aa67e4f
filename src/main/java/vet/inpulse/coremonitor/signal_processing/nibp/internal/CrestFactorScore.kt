/*
 * Gives a crest factor score its own type, held as a single Double.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import kotlin.jvm.JvmInline

@JvmInline
value class CrestFactorScore(val score: Double)
