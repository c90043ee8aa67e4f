/*
 * Maps module type bytes 1 to 3 to entries carrying their size; fromTypeOrNull returns null for
 * any other byte, such as 0.
 */
package med.inpulse.communication.core.protocol.message

enum class ModuleTypeAndSize(val type : Byte, val size : Byte) {
    EcgModule(1, 2),
    PpgModule(2, 1),
    TempModule(3, 1),
    ;

    companion object {
        fun fromTypeOrNull(type: Byte) =
            when (type) {
                EcgModule.type -> EcgModule
                PpgModule.type -> PpgModule
                TempModule.type -> TempModule
                else -> null
            }
    }
}
