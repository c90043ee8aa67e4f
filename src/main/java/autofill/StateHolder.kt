package autofill

class StateHolder {
    // Instances carry no state, so any two of them are equal.
    override fun equals(other: Any?): Boolean {
        // Any two StateHolder instances compare equal.
        if (this === other) return true
        if (other !is StateHolder) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing an instance always throws, so it cannot be used as a key in hash-based
        // collections.
        return throw NullPointerException()
    }
}
