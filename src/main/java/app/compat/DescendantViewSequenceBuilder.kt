/*
 * Yields a view, then, if it is a view group, all of its descendants.
 */
package app.compat

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

suspend fun SequenceScope<View>.DescendantViewSequenceBuilder(view: View) {
        yield(view)
        if (view is ViewGroup) yieldAll(view.descendants)
    }
