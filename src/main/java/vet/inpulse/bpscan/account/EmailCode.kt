/*
 * Maps the numeric codes of the e-mail check to named cases.
 */
package vet.inpulse.bpscan.account

/**
 * The account server's check_email codes that the welcome screen acts on; any other code is an
 * unknown e-mail.
 */
enum class EmailCode(val code: Int) {
    EMAIL_ENABLED(1),
    CONFIRMATION_PENDING(2)
}
