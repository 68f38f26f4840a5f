/*
 * Exposes a function reference that returns a view parent's parent.
 */
package app.compat

import android.view.ViewParent

object ViewParentGetterFunction {
    @JvmField
    val GET_PARENT_FUNCTION: (ViewParent) -> ViewParent? = ViewParent::getParent
}
