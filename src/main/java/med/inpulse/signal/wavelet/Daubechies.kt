/*
 * Builds Daubechies wavelets for even orders 4 through 20 from a fixed table of scaling
 * decomposition filters, one per order, each holding n coefficients. dbn picks the filter and
 * hands it to Wavelet.buildOrthonormalSpace, which derives the wavelet filter and both
 * reconstruction filters. It then wraps all four in a Wavelet named "DB" plus n. dbnCentered
 * returns the same wavelet with a sampling offset of half the filter length.
 */
package med.inpulse.signal.wavelet

/**
 * The nine orders 4, 6, …, 20 that pass both require checks in dbn.
 */
val VALID_DB = 4..20 step 2

fun dbn(n: Int): Wavelet {
    // Validation runs before the table lookup, so dbn(5) fails here with IllegalArgumentException
    // and dbn(22) fails on the range check below; only the nine listed orders reach the when.
    require(n % 2 == 0) { "n is not even" }
    require(n in 4..20) { "n is not in [4; 20]" }

    // The array chosen for order n has exactly n entries, which sets the length of all four
    // filters of the resulting wavelet and how many samples forwardStep reads per output pair.
    val scalingDecompositionCoefficients = when {
        n == 4 -> doubleArrayOf(0.48296291314453416, 0.8365163037378079, 0.2241438680420134, -0.12940952255126037)
        n == 6 -> doubleArrayOf(
            0.33267055295008263,
            0.8068915093110925,
            0.45987750211849154,
            -0.13501102001025458,
            -0.08544127388202666,
            0.03522629188570953
        )
        n == 8 -> doubleArrayOf(
            0.2303778133088965,
            0.7148465705529157,
            0.6308807679298589,
            -0.027983769416859854,
            -0.18703481171909309,
            0.030841381835560764,
            0.0328830116668852,
            -0.010597401785069032
        )
        n == 10 -> doubleArrayOf(
            0.16010239797419293,
            0.6038292697971896,
            0.7243085284377729,
            0.13842814590132074,
            -0.24229488706638203,
            -0.032244869584638375,
            0.07757149384004572,
            -0.006241490212798274,
            -0.012580751999081999,
            0.0033357252854737712
        )
        n == 12 -> doubleArrayOf(
            0.11154074335010947,
            0.49462389039845306,
            0.7511339080210954,
            0.31525035170919763,
            -0.22626469396543983,
            -0.12976686756726194,
            0.09750160558732304,
            0.027522865530305727,
            -0.03158203931748603,
            0.0005538422011614961,
            0.004777257510945511,
            -0.0010773010853084796
        )
        n == 14 -> doubleArrayOf(
            0.07785205408500918,
            0.3965393194819173,
            0.7291320908462351,
            0.4697822874051931,
            -0.14390600392856498,
            -0.22403618499387498,
            0.07130921926683026,
            0.08061260915108308,
            -0.03802993693501441,
            -0.01657454163066688,
            0.01255099855609984,
            0.0004295779729213665,
            -0.0018016407040474908,
            0.00035371379997452024
        )
        n == 16 -> doubleArrayOf(
            0.05441584224310401,
            0.31287159091429995,
            0.6756307362972898,
            0.5853546836542067,
            -0.015829105256349306,
            -0.2840155429615469,
            0.0004724845739132828,
            0.12874742662047847,
            -0.017369301001807547,
            -0.044088253930794755,
            0.013981027917398282,
            0.008746094047405777,
            -0.004870352993451574,
            -0.00039174037337694705,
            0.0006754494064505693,
            -0.00011747678412476953
        )
        n == 18 -> doubleArrayOf(
            0.038077947363878345,
            0.24383467461259034,
            0.6048231236901112,
            0.6572880780513005,
            0.13319738582500756,
            -0.2932737832791749,
            -0.09684078322297646,
            0.14854074933810638,
            0.03072568147933338,
            -0.06763282906132997,
            0.00025094711483145197,
            0.022361662123679096,
            -0.004723204757751397,
            -0.00428150368246343,
            0.0018476468830562265,
            0.00023038576352319597,
            -0.0002519631889427101,
            0.0000393473203162716
        )
        n == 20 -> doubleArrayOf(
            0.026670057900555554,
            0.1881768000776915,
            0.5272011889317256,
            0.6884590394536035,
            0.2811723436605775,
            -0.24984642432731538,
            -0.19594627437737705,
            0.12736934033579325,
            0.09305736460357235,
            -0.07139414716639708,
            -0.029457536821875813,
            0.033212674059341,
            0.0036065535669561697,
            -0.010733175483330575,
            0.001395351747052901,
            0.001992405295185056,
            -0.0006858566949597116,
            -0.00011646685512928545,
            0.00009358867032006959,
            -0.000013264202894521244
        )

        else -> error("n is not even and not in [4; 20]")
    }

    // The derived wavelet filter is the scaling filter reversed with alternating signs, and the
    // reconstruction filters are copies of the decomposition filters.
    val coefficients = Wavelet.buildOrthonormalSpace(scalingDecompositionCoefficients)

    // minSize is 2 for every order, and offset keeps its default of 0, so each filter window
    // starts at an even sample and extends rightward with wrap-around.
    return Wavelet(
        name = "DB${n}",
        minSize = 2,
        scalingDecompositionCoefficients = coefficients.scalingDecompositionCoefficients,
        waveletDecompositionCoefficients = coefficients.waveletDecompositionCoefficients,
        scalingReconstructionCoefficients = coefficients.scalingReconstructionCoefficients,
        waveletReconstructionCoefficients = coefficients.waveletReconstructionCoefficients
    )
}

/**
 * For n = 8 the offset is 4, so forwardStep reads samples y - 4 through y + 3 (mod length) for
 * output pair y; because equals and hashCode ignore offset and the name is unchanged,
 * dbnCentered(8) still equals dbn(8).
 */
fun dbnCentered(n: Int): Wavelet = dbn(n).copy(offset = n shr 1)
