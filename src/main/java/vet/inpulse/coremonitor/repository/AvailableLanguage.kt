/*
 * Fixed set of three language choices: PT, EN and ES.
 */
package vet.inpulse.coremonitor.repository

enum class AvailableLanguage {
    PT,
    EN,
    ES
}
