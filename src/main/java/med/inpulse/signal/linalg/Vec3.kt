/*
 * Wraps a double array as a mutable 3-vector with named and indexed access, in-place and copying
 * addition and subtraction, and content equality; the array is kept as passed, and the caller must
 * supply three entries because the primary constructor does not check.
 */
package med.inpulse.signal.linalg

import med.inpulse.signal.norm

data class Vec3(
    val data: DoubleArray
) {
    constructor(): this(DoubleArray(3))
    constructor(x: Double, y: Double, z: Double): this() {
        data[0] = x
        data[1] = y
        data[2] = z
    }

    /**
     * This is recomputed from the array on every read, so it follows any change to the entries.
     */
    val length: Double
        get() = data.norm(0, 1, data.size, 2)

    var x: Double
        get() = data[0]
        set(value) { data[0] = value }
    var y: Double
        get() = data[1]
        set(value) {data[1] = value}
    var z: Double
        get() = data[2]
        set(value) {data[2] = value}

    operator fun get(pos: Int): Double {
        // Out-of-range positions fail here with IllegalArgumentException instead of reaching the
        // array.
        require(pos in 0..2) { "Only positions in [0; 2]" }
        return data[pos]
    }
    operator fun set(pos: Int, value: Double) {
        require(pos in 0..2) { "Only positions in [0; 2]" }
        data[pos] = value
    }

    operator fun plusAssign(other: Vec3) {
        x += other.x
        y += other.y
        z += other.z
    }
    operator fun minusAssign(other: Vec3) {
        x -= other.x
        y -= other.y
        z -= other.z
    }
    operator fun plus(other: Vec3) = Vec3(this.x + other.x, this.y + other.y, this.z + other.z)
    operator fun minus(other: Vec3) = Vec3(this.x - other.x, this.y - other.y, this.z - other.z)

    /**
     * Compares array contents rather than array references, so two vectors built from separate
     * arrays with equal entries are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Vec3

        if (!data.contentEquals(other.data)) return false
        return length == other.length
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + length.hashCode()
        return result
    }
}
