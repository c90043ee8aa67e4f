/*
 * Gives named views over one sample's float array: d1 and d2 are stored at indices 0 and 1, d3 and
 * the aV values are computed from them, and pad and v1 share index 2.
 */
package vet.inpulse.coremonitor.streams

@JvmInline
value class EcgLeadData(
    val array: FloatArray
) {


    init {
        // At least three slots are needed, so index 2 always exists for pad or v1.
        require(array.size >= 3) { "EcgLeadData.size is ${array.size}, but it cannot be smaller than 3" }
    }

    var d1: Float get() = array[0]; set(value) {array[0] = value;}

    var d2: Float get() = array[1]; set(value) {array[1] = value;}

    val d3: Float get() = d2 - d1

    /**
     * Example: d1 = 1 and d2 = 2 give aVL = 0, aVF = 1.5 and aVR = -1.5.
     */
    val aVL: Float get() = d1 - (d2 * 0.5f)
    val aVF: Float get() = d2 - (d1 * 0.5f)
    val aVR: Float get() = -(d2 + d1) * 0.5f

    //single lead
    var pad: Float? get() = array.getOrNull(2); set(value) {if (value != null) array[2] = value}
    //multiple leads
    var v1: Float? get() = array.getOrNull(2); set(value) {if (value != null) array[2] = value}
    /**
     * These getters return null when the array is too short; the setters ignore null but throw if
     * the index is past the end.
     */
    var v2: Float? get() = array.getOrNull(3); set(value) {if (value != null) array[3] = value}
    var v3: Float? get() = array.getOrNull(4); set(value) {if (value != null) array[4] = value}
    var v4: Float? get() = array.getOrNull(5); set(value) {if (value != null) array[5] = value}
    var v5: Float? get() = array.getOrNull(6); set(value) {if (value != null) array[6] = value}
    var v6: Float? get() = array.getOrNull(7); set(value) {if (value != null) array[7] = value}
}
