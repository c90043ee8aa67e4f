/*
 * Checks a CNPJ string by rejecting null, blank or misshapen input, then computing both check
 * digits from the first twelve digits and comparing the rebuilt number with the input's digits.
 */
package vet.inpulse.coremonitor.utils

/**
 * Both alternatives contain at least 14 digits, so the substring and index reads below stay in
 * bounds.
 */
private const val CNPJ_PATTERN = "^(\\d{14})|(\\d{2}.\\d{3}.\\d{3}/\\d{4}-\\d{2})\$"

fun verifyCNPJ(strCNPJ: String?): Boolean {
    if (strCNPJ.isNullOrBlank()) {
        return false
    }
    if (!Regex(CNPJ_PATTERN).matches(strCNPJ)) {
        return false
    }
    val strCpfNumeros = strCNPJ.replace(Regex("\\D"), "")
    // The first twelve digits form the base; the last two are the check digits.
    val strCpfFiltrada = strCpfNumeros.substring(0, 12)
    var nDigResult: Int
    val nCalcVerifUltimosDigitos = Array(2) { 0 }
    val cpfFiltra = strCpfNumeros.toCharArray()

    // First check digit: weights 5..2 over the first 4 digits, then 9..2 over the next 8
    var nCalcVerificador = 0
    for (i in 0..3) {
        var valorAscii = cpfFiltra[i].code
        valorAscii -= 48
        if (valorAscii in 0..9) {
            nCalcVerificador += (6 - (i + 1)) * (cpfFiltra[i].code - 48)
        }
    }
    for (i in 0..7) {
        var valorAscii = cpfFiltra[i + 4].code
        valorAscii -= 48
        if (valorAscii in 0..9) {
            nCalcVerificador += (10 - (i + 1)) * (cpfFiltra[i + 4].code - 48)
        }
    }
    // These steps compute 11 minus the remainder mod 11, e.g. sum 200 gives 18*11=198, remainder
    // 2, digit 9; remainders 0 and 1 give 11 and 10, mapped to 0.
    nDigResult = nCalcVerificador / 11
    nDigResult *= 11
    nDigResult = nCalcVerificador - nDigResult
    nDigResult = 11 - nDigResult
    nDigResult = if (nDigResult == 10 || nDigResult == 11) 0 else nDigResult
    nCalcVerifUltimosDigitos[0] = nDigResult

    // Second check digit: weights 6..2 over the first 5 digits, then 9..2 over the next 8
    nCalcVerificador = 0
    // Reads indices 0..12, so the input's own 13th digit is weighted; if it differs from the
    // computed first digit, the final comparison fails anyway.
    for (i in 0..4) {
        var valorAscii = cpfFiltra[i].code
        valorAscii -= 48
        if (valorAscii in 0..9) {
            nCalcVerificador += (7 - (i + 1)) * (cpfFiltra[i].code - 48)
        }
    }
    for (i in 0..7) {
        var valorAscii = cpfFiltra[i + 5].code
        valorAscii -= 48
        if (valorAscii in 0..9) {
            nCalcVerificador += (10 - (i + 1)) * (cpfFiltra[i + 5].code - 48)
        }
    }
    nDigResult = nCalcVerificador / 11
    nDigResult *= 11
    nDigResult = nCalcVerificador - nDigResult
    nDigResult = 11 - nDigResult
    nDigResult = if (nDigResult == 10 || nDigResult == 11) 0 else nDigResult
    nCalcVerifUltimosDigitos[1] = nDigResult

    val cnpjVerify = StringBuilder(strCpfFiltrada)
    for (i in nCalcVerifUltimosDigitos.indices) {
        cnpjVerify.append(nCalcVerifUltimosDigitos[i])
    }
    return strCpfNumeros == cnpjVerify.toString()
}
