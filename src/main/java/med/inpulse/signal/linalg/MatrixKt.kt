/*
 * Solves a 3×3 linear system and supplies the lazy Sequence arithmetic that row operations on
 * Matrix3x3 rely on.
 */
@file:JvmName("MatrixKt")

package med.inpulse.signal.linalg

// Solves the system in place by forward elimination and back substitution.
fun gaussianElimination(system: Matrix3x3, values: Vec3): Vec3 {
    for (col in 0..1) {
        for (row in col + 1..2) {
            val a = system[row, col]
            val b = system[col, col]
            // There are no row swaps: when the pivot is zero, the row is left as is.
            if (a != 0.0 && b != 0.0) {
                val k = -a / b
                system[row] = system.row(row) + system.row(col) * k
                values[row] += k * values[col]
            }
        }
    }

    // In back substitution, rows [2,1,0], [0,1,1], [0,0,2] with values [3,3,4] give z=2, then y=1,
    // then x=1.
    val z = values[2] / system[2, 2]
    val y = (values[1] - system[1, 2] * z) / system[1, 1]
    val x = (values[0] - system[0, 1] * y - system[0, 2] * z) / system[0, 0]

    return Vec3(x, y, z)
}

// Element-wise sum.
operator fun Sequence<Double>.plus(row: Sequence<Double>): Sequence<Double> =
    zip(row).map { (a, b) -> a + b }

// Dot product.
operator fun Sequence<Double>.times(col: Sequence<Double>): Double {
    var sum = 0.0
    for ((a, b) in zip(col)) {
        sum += a * b
    }
    return sum
}

operator fun Sequence<Double>.times(value: Double): Sequence<Double> =
    map { it * value }
