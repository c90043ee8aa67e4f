/*
 * Holds one index progression per decomposition band. a(scale) returns the first entry only when
 * scale equals the count minus one, and d(scale) maps scale 1 to the last entry.
 */
package med.inpulse.signal.wavelet

data class CoefficientRanges(val progressions: Array<IntProgression>) {

    fun a(scale: Int): IntProgression {
        require(scale == progressions.size - 1) {
            "decomposition a$scale is not present"
        }

        return progressions[0]
    }

    fun d(scale: Int): IntProgression {
        require(scale in 1 until progressions.size) {
            "decomposition d$scale is not preset"
        }

        return progressions[progressions.size - scale]
    }
}
