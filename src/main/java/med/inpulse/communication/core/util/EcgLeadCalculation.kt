package med.inpulse.communication.core.util

object EcgLeadCalculation {

    //Calculo das deriva bipolar III
    fun calculaBipolarD3(RA: Float, LA: Float): Float {
        return LA - RA
    }

    //Calculo das deriva unipolar aVF
    fun calcula_aVF(RA: Float, LA: Float): Float {
        return LA - RA * 0.5f
    }

    //Calculo das deriva unipolar  aVL
    fun calcula_aVL(RA: Float, LA: Float): Float {
        return RA - LA * 0.5f
    }

    //Calculo das deriva unipolar  aVR
    @Suppress("RedundantUnaryMinus")
    fun calcula_aVR(RA: Float, LA: Float): Float {
        return -(RA + LA) * 0.5f
    }

    /**
     * dados holds two limb values followed by either six chest values (size 8) or one; dest must
     * have room for 12 leads.
     */
    fun calculateAllOtherLeads(dest: FloatArray, dados: FloatArray) {
        if (dest.size < 12) {
            throw IllegalArgumentException("dest size < 12")
        }
        dest[0] = dados[0] //deriva3
        dest[1] = dados[1] //deriva4

        dest[2] = calculaBipolarD3(dados[0], dados[1])
        dest[3] = calcula_aVR(dados[0], dados[1])
        dest[4] = calcula_aVL(dados[0], dados[1])
        dest[5] = calcula_aVF(dados[0], dados[1])
        if (dados.size == 8) {
            dest[6] = dados[2] //deriva5 = V1
            dest[7] = dados[3] //deriva6 = V2
            dest[8] = dados[4] //deriva7
            dest[9] = dados[5] //deriva9
            dest[10] = dados[6] //deriva10
            dest[11] = dados[7] //deriva11
        } else {
            dest[6] = 0f
            dest[7] = 0f
            dest[8] = 0f
            dest[9] = 0f
            dest[10] = 0f
            dest[11] = dados[2] //deriva5 = V1, deriva6 = V2
        }
    }
}
