/*
 * Bundles three immutable integer settings, each with its own default value.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

data class AnestheticReportDataBuilderConfig(
    val discontinuityGapLimit: Int = 10_000,
    val maxNumberPoints: Int = 20,
    val maxNumberHrvPoints: Int = 40
)
