/*
 * Shared helper returning current wall-clock time in epoch milliseconds.
 */
package vet.inpulse.coremonitor.utils

fun now(): Long = System.currentTimeMillis()
