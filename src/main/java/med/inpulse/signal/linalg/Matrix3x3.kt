/*
 * Holds a 3×3 matrix as nine doubles in row-major order, with entry (i, j) at index 3i + j, and
 * offers indexed access, sum, product and row, column and diagonal views; the array is kept as
 * passed, so writes through it change the matrix.
 */
package med.inpulse.signal.linalg

import med.inpulse.signal.filterByIndex

data class Matrix3x3(
    val data: DoubleArray
) {
    init {
        require(data.size == 9) { "data size is not 9" }
    }

    constructor(): this(DoubleArray(9))
    constructor(
        a00: Double, a01: Double, a02: Double,
        a10: Double, a11: Double, a12: Double,
        a20: Double, a21: Double, a22: Double
    ): this(doubleArrayOf(a00, a01, a02, a10, a11, a12, a20, a21, a22))

    operator fun get(i: Int, j: Int) = data[i * 3 + j]
    operator fun set(i: Int, j: Int, value: Double) {
        data[i * 3 + j] = value
    }
    operator fun set(row: Int, values: Sequence<Double>) = values.forEachIndexed { col, value -> set(row, col, value) }

    operator fun plus(other: Matrix3x3) =
        Matrix3x3(DoubleArray(9) { i -> this.data[i] + other.data[i] })

    operator fun times(other: Matrix3x3) = Matrix3x3().apply {
        for (i in 0..2) {
            for (j in 0..2) {
                set(i, j, this@Matrix3x3.row(i) * other.col(j))
            }
        }
    }

    fun row(i: Int) = data.filterByIndex(i * 3..i * 3 + 2)
    /**
     * Column 1 takes indices 1, 4, 7; the diagonal takes 0, 4, 8.
     */
    fun col(j: Int) = data.filterByIndex(j..8 step 3)
    fun diag() = data.filterByIndex(0..8 step 4)
}
