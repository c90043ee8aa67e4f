/*
 * Stateless static helpers for appending to caller-owned builders, null-checked access to char
 * sequences and cursors, small collection updates, building a child FqName, and turning integer
 * codes into names. The file-level Suppress lets this code reach declarations that are otherwise
 * invisible to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.async

import com.squareup.sqldelight.db.SqlCursor
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlinx.coroutines.flow.noImpl

object StringBuilderFactory {
  /** Checks both arguments against null, naming them in the failure, and returns the length. */
  @JvmStatic
  fun checkedLength(
      sequence: CharSequence?,
      sequenceName: String,
      function: Function1<*, *>?,
      functionName: String
  ): Int {
    // Throws NullPointerException naming sequenceName when sequence is null, so the !! below never
    // fails; an empty sequence returns 0.
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return sequence!!.length
  }

  @JvmStatic
  fun requireLong(cursor: SqlCursor?, cursorName: String, index: Int): Long {
    // cursorName only labels the failure; a null column value still fails afterwards at the !!
    // with NullPointerException.
    Intrinsics.checkNotNullParameter(cursor, cursorName)
    val value = cursor!!.getLong(index)!!
    return value
  }

  @JvmStatic
  fun <R> transformAt(array: UIntArray, index: Int, transform: (UInt) -> R): R = transform(array[index])

  @JvmStatic
  fun concat(prefix: String, value: Int, suffix: String): String = prefix + value + suffix

  @JvmStatic
  fun appendAndBuild(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  fun appendAndBuild(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  fun appendAndBuild(builder: StringBuilder, value: Int, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  fun appendAndBuild(builder: StringBuilder, value: String, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  /**
   * The list is appended through its toString, so listOf(1, 2) with ';' adds "[1, 2];".
   */
  @JvmStatic
  fun appendAndBuild(builder: StringBuilder, value: List<*>, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
  }

  @JvmStatic
  fun newStringBuilder(prefix: String): StringBuilder = StringBuilder().append(prefix)

  /** Puts a new empty list into [map] under [key] and returns it. */
  @JvmStatic
  fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    // put replaces any list already stored under key, and LinkedHashMap keeps that key at its
    // first insertion position.
    val list = ArrayList<Any?>()
    map.put(key, list)
    return list
  }

  @JvmStatic
  fun nothingValue(): KotlinNothingValueException {
    noImpl()
    return KotlinNothingValueException()
  }

  @JvmStatic
  fun childName(name: String, parent: FqName, message: String): FqName {
    val child = parent.child(Name.identifier(name))
    // Throws NullPointerException carrying message if child is null.
    Intrinsics.checkNotNullExpressionValue(child, message)
    return child
  }

  @JvmStatic
  fun addAll(set: HashSet<String>, first: String, second: String, third: String, fourth: String) {
    // HashSet ignores duplicates, so the set grows by fewer than four when arguments repeat or are
    // already present.
    set.add(first)
    set.add(second)
    set.add(third)
    set.add(fourth)
  }

  @JvmStatic
  fun outOfQuotaPolicyName(policy: Int): String {
    if (policy == 1) {
      return "RUN_AS_NON_EXPEDITED_WORK_REQUEST"
    }
    if (policy == 2) {
      return "DROP_WORK_REQUEST"
    }
    return "null"
  }

  /**
   * Codes 1 to 3 each have a name; 0, negatives and larger values all yield the text "null".
   */
  @JvmStatic
  fun changeTypeName(type: Int): String {
    if (type == 1) {
      return "NONE"
    }
    if (type == 2) {
      return "ADDING"
    }
    if (type == 3) {
      return "REMOVING"
    }
    return "null"
  }
}
