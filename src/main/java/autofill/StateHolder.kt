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
        // All instances are equal, so they share one hash code and can be used as keys in
        // hash-based collections.
        return javaClass.hashCode()
    }
}
