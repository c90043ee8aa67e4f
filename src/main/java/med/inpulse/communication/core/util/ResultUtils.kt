package med.inpulse.communication.core.util

/**
 * Returns, is the result successful and contains the boolean value of [true]
 */
public fun Result<*>.isSuccessAndTrue(): Boolean = getOrNull() == true

/**
 * Catches every Throwable, including cancellation and Errors, so the failure is always handed back
 * in the Result and never thrown.
 */
public inline fun <T> resultOf(block: () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * This is the suspend variant: block may suspend, and any throw becomes Result.failure.
 */
public suspend inline fun <T> suspendResultOf(crossinline block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
