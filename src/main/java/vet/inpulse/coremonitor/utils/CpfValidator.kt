package vet.inpulse.coremonitor.utils

/**
 * This is the digit count after the dots and dash are removed: nine base digits followed by two
 * check digits.
 */
private const val CPF_LENGTH = 11
/**
 * The ^ and $ anchors each bind to only one alternative. This still works because matches()
 * requires the whole string to match either bare digits or the punctuated form.
 */
private const val CPF_PATTERN = """^(\d{11})|(\d{3}.\d{3}.\d{3}-\d{2})$"""

/**
 * A null input gives false. An empty or one-character input gives true, because there is no
 * differing pair to find.
 */
private fun isSameDigit(cpf: String?): Boolean {
    if (cpf == null) return false
    val chars = cpf.toCharArray()

    if (cpf.isNotEmpty()) {
        for (i in 1 until chars.size) {
            if (chars[i] != chars[i - 1]) {
                return false
            }
        }
    }

    return true
}

/**
 * The input must match CPF_PATTERN and its digits must not all be the same. After that, both
 * check digits are recomputed from the first nine digits. Example: for 111444777 the check digits
 * come out as 35, so "11144477735" is accepted.
 */
fun verifyCPF(strCpf: String): Boolean {
    var soma: Int
    var resto: Int
    var valid = false
    val pattern = Regex("$CPF_PATTERN")

    if (strCpf.matches(pattern) && !isSameDigit(strCpf.replace("\\D".toRegex(), ""))) {

        // Punctuation is removed, so both accepted formats reduce to the same 11 digits.
        val list = strCpf.replace("\\D".toRegex(), "")

        var k = 0
        soma = 0

        // For i from 1 to 9, soma weights the first nine digits from 10 down to 2, and k weights
        // them from 11 down to 3. For 111444777 this gives soma = 162 and k = 198.
        for (i in 1 until CPF_LENGTH - 1) {
            soma = soma + (CPF_LENGTH - i) * list.substring(i - 1, i).toInt()
            k = k + (CPF_LENGTH + 1 - i) * list.substring(i - 1, i).toInt()
        }

        // A remainder below 2 gives a check digit of 0; otherwise the digit is 11 minus the
        // remainder. Here 162 % 11 = 8, so dig10 = 3.
        resto = soma % 11

        var dig10 = if (resto < 2) {
            0
        } else {
            11 - resto
        }

        // The second check digit uses weight 2 for dig10. Here (198 + 6) % 11 = 6, so dig11 = 5.
        resto = (k + 2 * dig10) % 11

        var dig11 = if (resto < 2) {
            0
        } else {
            11 - resto
        }

        // This compares the last two characters with the two computed digits joined as text, for
        // example "35".
        val cpf_calculado = list.substring(CPF_LENGTH - 2, CPF_LENGTH) == "$dig10$dig11"
        valid = cpf_calculado
    }
    return valid
}
