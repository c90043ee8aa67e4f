/*
 * Converts between the app's model types and the plain column values SQLDelight stores, using one
 * stateless ColumnAdapter singleton per type. The database layer calls encode when writing a row
 * and decode when reading it, so each pair must round-trip. Twelve adapters store a type as a Long
 * taken from its dbValue and read it back through that type's parse on an Int. DbVersionType,
 * DrugDosageUnit and OrgConfiguration are stored as the text of their name, UUIDs as their
 * standard string form, and integer lists as comma-joined text.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.DrugDosageUnit
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.InfusionTimeUnit
import vet.inpulse.coremonitor.model.LegacyDrugConcentrationUnit
import vet.inpulse.coremonitor.model.MonitorEventType
import vet.inpulse.coremonitor.model.OrgConfiguration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Ventilation

/**
 * Acts only as a namespace: it has no state, and its nested objects are referenced directly
 * without creating an instance.
 */
class RepositoryAdapters {

    object UuidAdapter : ColumnAdapter<UUID, String> {
        /**
         * UUID.fromString throws IllegalArgumentException on text that is not a valid UUID, so a
         * malformed column value fails the read instead of yielding null.
         */
        override fun decode(databaseValue: String): UUID {
            return UUID.fromString(databaseValue)
        }

        override fun encode(value: UUID): String {
            // Produces the canonical 36-character hyphenated form, which fromString accepts back
            // unchanged.
            return value.toString()
        }
    }

    object GenderAdapter : ColumnAdapter<Gender, Long> {
        /**
         * The stored Long is narrowed to Int before parse. Values written by encode came from an
         * Int dbValue, so they always fit.
         */
        override fun decode(databaseValue: Long): Gender {
            return Gender.parse(databaseValue.toInt())
        }

        override fun encode(value: Gender): Long {
            // The number in the column is whatever dbValue returns, so existing rows keep their
            // meaning only while each value keeps the same dbValue.
            return value.dbValue.toLong()
        }
    }

    object DbVersionAdapter : ColumnAdapter<DbVersionType, String> {
        override fun decode(databaseValue: String): DbVersionType {
            // Round-tripping relies on parse accepting exactly the text that name returns in
            // encode.
            return DbVersionType.parse(databaseValue)
        }

        override fun encode(value: DbVersionType): String {
            return value.name
        }
    }

    object AsaAdapter : ColumnAdapter<ASA, Long> {
        override fun decode(databaseValue: Long): ASA {
            return ASA.parse(databaseValue.toInt())
        }

        override fun encode(value: ASA): Long {
            return value.dbValue.toLong()
        }
    }

    object HydrationAdapter : ColumnAdapter<Hydration, Long> {
        override fun decode(databaseValue: Long): Hydration {
            return Hydration.parse(databaseValue.toInt())
        }

        override fun encode(value: Hydration): Long {
            return value.dbValue.toLong()
        }
    }

    object PainAdapter : ColumnAdapter<Pain, Long> {
        override fun decode(databaseValue: Long): Pain {
            return Pain.parse(databaseValue.toInt())
        }

        override fun encode(value: Pain): Long {
            return value.dbValue.toLong()
        }
    }

    object PatientStateAdapter : ColumnAdapter<PatientState, Long> {
        override fun decode(databaseValue: Long): PatientState {
            return PatientState.parse(databaseValue.toInt())
        }

        override fun encode(value: PatientState): Long {
            return value.dbValue.toLong()
        }
    }

    object VentilationAdapter : ColumnAdapter<Ventilation, Long> {
        override fun decode(databaseValue: Long): Ventilation {
            return Ventilation.parse(databaseValue.toInt())
        }

        override fun encode(value: Ventilation): Long {
            return value.dbValue.toLong()
        }
    }

    /**
     * Follows the same Long pattern as GenderAdapter: dbValue widened on write, narrowed to Int
     * and passed to parse on read.
     */
    object LegacyDrugConcentrationUnitAdapter : ColumnAdapter<LegacyDrugConcentrationUnit, Long> {
        override fun decode(databaseValue: Long): LegacyDrugConcentrationUnit {
            return LegacyDrugConcentrationUnit.parse(databaseValue.toInt())
        }

        override fun encode(value: LegacyDrugConcentrationUnit): Long {
            return value.dbValue.toLong()
        }
    }

    object RecordDataTypeAdapter : ColumnAdapter<RecordDataType, Long> {
        override fun decode(databaseValue: Long): RecordDataType {
            return RecordDataType.parse(databaseValue.toInt())
        }

        override fun encode(value: RecordDataType): Long {
            return value.dbValue.toLong()
        }
    }

    object StreamDataTypeAdapter : ColumnAdapter<StreamDataType, Long> {
        override fun decode(databaseValue: Long): StreamDataType {
            return StreamDataType.parse(databaseValue.toInt())
        }

        override fun encode(value: StreamDataType): Long {
            return value.dbValue.toLong()
        }
    }

    /**
     * Serves MonitorEventType columns even though its name omits the Monitor prefix.
     */
    object EventTypeAdapter : ColumnAdapter<MonitorEventType, Long> {
        override fun decode(databaseValue: Long): MonitorEventType {
            return MonitorEventType.parse(databaseValue.toInt())
        }

        override fun encode(value: MonitorEventType): Long {
            return value.dbValue.toLong()
        }
    }

    object InfusionTimeUnitAdapter : ColumnAdapter<InfusionTimeUnit, Long> {
        override fun decode(databaseValue: Long): InfusionTimeUnit {
            return InfusionTimeUnit.parse(databaseValue.toInt())
        }

        override fun encode(value: InfusionTimeUnit): Long {
            return value.dbValue.toLong()
        }
    }

    object RecordTypeAdapter : ColumnAdapter<RecordType, Long> {
        override fun decode(databaseValue: Long): RecordType {
            return RecordType.parse(databaseValue.toInt())
        }

        override fun encode(value: RecordType): Long {
            return value.dbValue.toLong()
        }
    }

    object IntListToStringAdapter : ColumnAdapter<List<Int>, String> {
        override fun decode(databaseValue: String): List<Int> {
            // Each comma-separated piece is trimmed and kept only if it parses as an Int, so "1,
            // 2,,x,3" decodes to [1, 2, 3]. An empty column splits to [""], which yields an empty
            // list.
            return databaseValue.split(",").mapNotNull { entry -> entry.trim().toIntOrNull() }
        }

        override fun encode(value: List<Int>): String {
            // Joins with a bare comma, so [3, 10] becomes "3,10", and an empty list becomes "",
            // which decode turns back into an empty list.
            return value.joinToString(",")
        }
    }

    object DrugDosageUnitAdapter : ColumnAdapter<DrugDosageUnit, String> {
        override fun decode(databaseValue: String): DrugDosageUnit {
            // Like DbVersionAdapter, reading back depends on parse accepting the text that name
            // produces.
            return DrugDosageUnit.parse(databaseValue)
        }

        override fun encode(value: DrugDosageUnit): String {
            return value.name
        }
    }

    object OrgConfigurationAdapter : ColumnAdapter<OrgConfiguration, String> {
        override fun decode(databaseValue: String): OrgConfiguration {
            // Stored by name as text, like DrugDosageUnit, so parse must accept what name returns
            // for saved rows to load.
            return OrgConfiguration.parse(databaseValue)
        }

        override fun encode(value: OrgConfiguration): String {
            return value.name
        }
    }
}
