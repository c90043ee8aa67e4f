/*
 * Helpers for circular and tail views of lists, plus map writes that report whether the stored
 * value changed.
 */
package vet.inpulse.coremonitor.utils.collections

fun <T> List<T>.circular(initialIndex: Int = 0): CircularList<T> = CircularList(this, initialIndex)

fun <T> List<T>.fromIndex(initialIndex: Int): List<T> = subList(initialIndex, size)

fun <K, V> MutableMap<K, V>.putAndCheckIfChanged(key: K, value: V) = put(key, value) != value

/**
 * Uses map rather than any, so every pair is stored before the result is checked.
 */
fun <K, V> MutableMap<K, V>.putAllAndCheckIfAnyChanged(vararg pairs: Pair<K, V>): Boolean =
    pairs.map { (key, value) -> putAndCheckIfChanged(key, value) }.any { it }
