package med.inpulse.communication.core.device.data

import kotlin.jvm.JvmInline

/**
 * Holds the caller's array, not a copy, so the setters write straight through to it.
 */
@JvmInline
value class EcgLeadData(val array: FloatArray) {
    /**
     * Standard 12-lead
     * bipolars:
     *   - [d1] (also called lead 1), I or $L_I$, similar to [leadI][med.inpulse.communication.core.sdk.ecg.lead.leadI]
     *   - [d2] (also called lead 2), II or $L_{II}$, similar to [leadII][med.inpulse.communication.core.sdk.ecg.lead.leadII]
     * unipolars:
     *   - [avr] , $aV_R$, similar to [leadAvR][med.inpulse.communication.core.sdk.ecg.lead.leadAvR]
     *   - [avl] , $aV_L$, similar to [leadAvL][med.inpulse.communication.core.sdk.ecg.lead.leadAvL]
     *   - [avf] , $aV_F$, similar to [leadAvF][med.inpulse.communication.core.sdk.ecg.lead.leadAvF]
     *   - [v1], $V_1$, similar to [leadV1][med.inpulse.communication.core.sdk.ecg.lead.leadV1]
     *   - [v2], $V_2$, similar to [leadV2][med.inpulse.communication.core.sdk.ecg.lead.leadV2]
     *   - [v3], $V_3$, similar to [leadV3][med.inpulse.communication.core.sdk.ecg.lead.leadV3]
     *   - [v4], $V_4$, similar to [leadV4][med.inpulse.communication.core.sdk.ecg.lead.leadV4]
     *   - [v5], $V_5$, similar to [leadV5][med.inpulse.communication.core.sdk.ecg.lead.leadV5]
     *   - [v6], $V_6$, similar to [leadV6][med.inpulse.communication.core.sdk.ecg.lead.leadV6]
     */
    inline var d1: Float get() = array[0]
        set(value) {
            array[0] = value
        }

    inline var d2: Float get() = array[1]
        set(value) {
            array[1] = value
        }

    /**
     * `d3 = d2 - d1`, same as `III lead` based on Einthoven's triangle,
     * similar to [leadIII][med.inpulse.communication.core.sdk.ecg.lead.leadIII]
     */
    inline val d3 get() = d2 - d1

    /**
     * ```
     *       +-- D1 -- V1,V2,V3,V4,V5,V6
     *   (-) +         |----V1----|
     *       |       PAD----V2----|
     *       |-- D2-----V3----|
     *       |      |----V4----|
     */
    inline var pad get() = array.getOrNull(2)
        set(value) {
            // pad and v1 share index 2, so writing one overwrites the other. Null is ignored
            // rather than clearing the value.
            if(value != null) {
                array[2] = value
            }
        }

    /**
     * note: when there is no V2 in [EcgDataType.BIPOLARS_WITH_1_PRECORDIAL], this also stores V2.
     */
    inline var v1 get() = array.getOrNull(2)
        set(value) {
            if(value != null) {
                array[2] = value
            }
        }

    /**
     * v2 to v6 read as null on a 3-channel array, but writing a non-null value there throws, since
     * only null is skipped.
     */
    inline var v2 get() = array.getOrNull(3)
        set(value) {
            if (value != null) {
                array[3] = value
            }
        }

    inline var v3 get() = array.getOrNull(4)
        set(value) {
            if (value != null) {
                array[4] = value
            }
        }

    inline var v4 get() = array.getOrNull(5)
        set(value) {
            if (value != null) {
                array[5] = value
            }
        }

    inline var v5 get() = array.getOrNull(6)
        set(value) {
            if (value != null) {
                array[6] = value
            }
        }

    inline var v6 get() = array.getOrNull(7)
        set(value) {
            if (value != null) {
                array[7] = value
            }
        }

    /**
     * Derived from d1 and d2 only. With d1=1 and d2=2: aVR=-1.5, aVL=0, aVF=1.5.
     */
    inline val avr: Float get() = -(d2 + d1) * .5F
    inline val avl: Float get() = d1 - d2 * .5F
    inline val avf: Float get() = d2 - d1 * .5F

    /**
     * Raw channel access in EcgDataType order. It throws beyond array.size.
     */
    operator fun get(index: Int) = array[index]
    init {
        // Three is the smallest EcgDataType size, so d1, d2 and index 2 are always readable, and
        // pad and v1 never return null.
        require(array.size >= 3) { "EcgLeadData.size is ${array.size}, but it cannot be smaller than 3" }
    }

    /**
     * Without this, the array would print as its identity instead of its contents.
     */
    override fun toString() = "EcgLeadData(array=${array.contentToString()})"

    companion object {
        /**
         * Maximum number of channels
         */
        const val MAX_CHANNELS = 8
    }
}
