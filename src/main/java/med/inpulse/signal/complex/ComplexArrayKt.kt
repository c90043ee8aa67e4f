/*
 * Extensions converting between ComplexArray and new DoubleArrays, always with offset 0 and stride
 * 1.
 */
@file:JvmName("ComplexArrayKt")

package med.inpulse.signal.complex

fun ComplexArray.imags() = DoubleArray(this.size).let {
    this.imags(it,0,1)
    it
}

fun ComplexArray.reals() = DoubleArray(this.size).let {
    this.reals(it,0,1)
    it
}

fun DoubleArray.realToComplex() = ComplexArray.fromReals(this, 0,1,this.size)

fun DoubleArray.imagToComplex() = ComplexArray.fromImags(this, 0,1,this.size)

/**
 * The length is taken from the first array only.
 */
fun Pair<DoubleArray, DoubleArray>.toComplex() =
    (this.first to this.second).let {
        ComplexArray.fromRealsAndImags(it.first, 0,1,it.second,0,1,it.first.size);
    }
