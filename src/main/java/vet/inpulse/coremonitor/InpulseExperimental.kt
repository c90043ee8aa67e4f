package vet.inpulse.coremonitor

/**
 * Marks experimental features in this module.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class InpulseExperimental
