/*
 * One temp-stream sample; v1 and v2 default to 0f when omitted.
 */
package vet.inpulse.coremonitor.streams

data class TempSample(val timestamp: Long, val t1: Float, val t2: Float, val v1: Float = 0f, val v2: Float = 0f)
