package app.compat

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Leaf views give null rather than an empty iterator, so callers must check for null before
 * iterating.
 */
object ChildViewIteratorFunction {
    // Returns an iterator over a view group's children, or null for any other view.
    @JvmField
    val CHILDREN_FUNCTION: (View) -> Iterator<View>? = { view ->
        (view as? ViewGroup)?.children?.iterator()
    }
}
