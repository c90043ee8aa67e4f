package med.inpulse.signal.complex

import med.inpulse.signal.copy

/**
 * An array of Complex numbers that can be worked with efficiently.
 */
class ComplexArray(val size: Int) {
    /**
     * Interleaved storage: element i has its real part at 2i and its imaginary part at 2i+1.
     */
    private val data: DoubleArray
    init {
        this.data = DoubleArray(this.size*2)
    }

    /**
     * Constructor based on initialising values, similar to how IntArray(Int){Int} and such work.
     */
    constructor(size: Int, init: ((Int) -> Complex)) : this(size) {
        // The loop steps through the storage two slots at a time, so element index i/2 is passed
        // to init.
        for (i in 0 until size * 2 step (2)) {
            val c = init(i / 2);
            data[i] = c.real
            data[i + 1] = c.imag
        }
    }

    /**
     * Used to get a non-boxing iterator over the complex elements of this data structure.
     */
    operator fun iterator() = ComplexIterator(this)

    /**
     * Set the complex number at the requested position.
     */
    fun set(pos: Int, value: Complex) {
        // No bounds check on pos beyond the DoubleArray's own index check.
        data[pos * 2] = value.real
        data[pos * 2 + 1] = value.imag
    }

    /**
     * Get the imaginary values
     */
    fun imags(out: DoubleArray, offset: Int, stride: Int) {
        // Extracts the imaginary parts (storage offset 1, stride 2) into out at the given offset
        // and stride.
        require(offset + (size - 1) * stride < out.size) {
            "Array does not have the required size to store this ComplexArray. Required size is $size. " + "Out size was ${out.size}"
        }
        copy(data, 1, 2, out, offset, stride, size)
    }

    /**
     * Get the real values
     */
    fun reals(out: DoubleArray, offset: Int, stride: Int) {
        // Extracts the real parts (storage offset 0, stride 2) into out at the given offset and
        // stride.
        require(offset + (size - 1) * stride < out.size) {
            "Array does not have the required size to store this ComplexArray. Required size is $size. " + "Out size was ${out.size}"
        }
        copy(data, 0, 2, out, offset, stride, size)
    }

    /**
     * Copy the data from another buffer.
     */
    fun copyFrom(other: ComplexArray) {
        // The destination may be larger than the source; any elements past the copied length keep
        // their old values.
        require(!(data.size < other.data.size)) {
            "Data does not fit into dest (required size: ${other.data.size}. " + "actual size: ${data.size}"
        }
        copy(other.data, 0, 1, data, 0, 1, other.data.size)
    }

    /**
     * Copy the data into another buffer.
     */
    fun copyInto(other: ComplexArray) {
        require(!(other.data.size < data.size)) {
            "Data does not fit into dest (required size: ${data.size}. " + "actual size: ${other.data.size}"
        }
        copy(data, 0, 1, other.data, 0, 1, data.size)
    }
    /**
     * Copy the data into another buffer.
     */
    fun copyInto(offset: Int, other: ComplexArray, destOffset: Int, length: Int) {
        // Offsets and length count complex elements; they are doubled to index the interleaved
        // storage.
        copy(data, (offset) * 2, 1, other.data, destOffset * 2, 1, length * 2)
    }
    companion object {
        /**
         * Return a real ComplexArray from real data.
         */
        fun fromReals(reals: DoubleArray, offset: Int, stride: Int, length: Int) : ComplexArray {
            val res = ComplexArray(length)
            // Only the real slots are written; the imaginary parts stay zero.
            copy(reals, offset, stride, res.data, 0, 2, length)
            return res
        }

        /**
         * Return a imaginary ComplexArray from imaginary data.
         */
        fun fromImags(imags: DoubleArray, offset: Int, stride: Int, length: Int) : ComplexArray {
            val res = ComplexArray(length)
            // Writing starts at storage slot 1, so only the imaginary slots are filled and the
            // real parts stay zero.
            copy(imags, offset, stride, res.data, 0 + 1, 2, length)
            return res
        }

        fun fromRealsAndImags(reals: DoubleArray,
                              realsOffset: Int,
                              realsStride: Int,
                              imags: DoubleArray,
                              imagsOffset: Int,
                              imagsStride: Int,
                              length: Int) : ComplexArray {
            // Both inputs are read for length elements, each with its own offset and stride.
            return ComplexArray(length).apply {
                copy(reals, realsOffset, realsStride, data, 0, 2, length)
                copy(imags, imagsOffset, imagsStride, data, 1, 2, length)
            }
        }
    }
    operator fun get(pos: Int) : Complex  {
        val ofst = pos * 2
        return Complex(data[ofst],data[ofst+1])
    }

    /**
     * Fills out in place so repeated reads need no new allocation.
     */
    operator fun get(pos: Int, out: Complex) {
        val ofst = pos * 2
        out.real = data[ofst]
        out.imag = data[ofst+1]
    }
    override fun toString() = "ComplexArray(data=${data.contentToString()})"
    /**
     * Uses the array contents, consistent with equals comparing contents.
     */
    override fun hashCode() = size * 31 + data.contentHashCode()
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null -> false
            ComplexArray::class != other::class -> false
            // Arrays of different sizes are unequal; otherwise the interleaved values are
            // compared.
            size != (other as ComplexArray).size -> false
            else -> data.contentEquals(other.data)
        }
    }
}
