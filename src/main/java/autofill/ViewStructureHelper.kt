/*
 * Exposes four ViewStructure calls as functions that take the structure first, pass the other
 * arguments through unchanged and return what the wrapped call returns.
 */
package autofill

import android.view.ViewStructure

object ViewStructureHelper {
    fun addChildCount(viewStructure: ViewStructure, count: Int) =
            viewStructure.addChildCount(count)

    fun createChild(
            viewStructure: ViewStructure,
            index: Int
    ) = viewStructure.newChild(index)

    fun setDimensions(
            viewStructure: ViewStructure,
            left: Int,
            top: Int,
            scrollX: Int,
            scrollY: Int,
            width: Int,
            height: Int
    ) = viewStructure.setDimens(left, top, scrollX, scrollY, width, height)

    /**
     * Arguments reach ViewStructure.setId in the order given, so parentId fills its package-name
     * slot and parentClassName fills its type-name slot.
     */
    fun setAutofillId(
            viewStructure: ViewStructure,
            virtualId: Int,
            parentId: String?,
            parentClassName: String?,
            entry: String?
    ) = viewStructure.setId(virtualId, parentId, parentClassName, entry)
}
