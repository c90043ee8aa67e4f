/*
 * Species with names in three languages and a Type derived from its id.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonIgnore

import kotlin.jvm.JvmStatic

data class Species(
    val id: Int,
    val pt: String,
    val en: String,
    val es: String,
) {

    @JsonIgnore
    val type = Type.parse(id)

    enum class Type(val dbId: Int) {
        UNKNOWN(0),
        DOG(1),
        CAT(2),
        HORSE(3),
        MUSTELINA(4);

        companion object {
            @JvmStatic
            fun parse(dbId: Int?) = dbId?.let { values().find {
                it.dbId == dbId
            } } ?: UNKNOWN
        }
    }
}
