/*
 * Lists three pressure kinds: systolic, diastolic and mean.
 */
package vet.inpulse.shared.models

enum class NibpPressureType {
    SYSTOLIC,
    DIASTOLIC,
    MEAN,
}
