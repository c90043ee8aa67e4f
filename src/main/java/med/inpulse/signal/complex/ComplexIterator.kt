/*
 * Cursor over a ComplexArray; each step returns a new Complex read from the array.
 */
package med.inpulse.signal.complex

/**
 * Iterator for ComplexArray
 */
class ComplexIterator(private val array: ComplexArray) : ListIterator<Complex> {
    private var curIndex = 0
    // Index of the last element
    private val maxIndex = array.size - 1

    /**
     * For an empty array maxIndex is -1, so hasNext is false at once.
     */
    override fun hasNext() = curIndex <= maxIndex
    override fun hasPrevious() = curIndex > 0
    override fun next() = array[curIndex++]
    override fun nextIndex() = curIndex
    override fun previous() = array[--curIndex]
    override fun previousIndex() = curIndex - 1
}
