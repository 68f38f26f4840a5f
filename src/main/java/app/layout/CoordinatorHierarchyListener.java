/*
 * Relays child add and remove events of a CoordinatorLayout to the listener stored in its
 * mOnHierarchyChangeListener field, when one is set. On removal, the layout is told first through
 * onChildViewsChanged, and the stored listener is called after that.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	public final CoordinatorLayout coordinatorLayout;
	public CoordinatorHierarchyListener(CoordinatorLayout coordinatorLayout) {
		this.coordinatorLayout = coordinatorLayout;
	}

	@Override
	public final void onChildViewAdded(View parent, View child) {
		ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;
		// Reads the field once into a local, so the null check and the call use the same listener.
		if ((mOnHierarchyChangeListener = coordinatorLayout.mOnHierarchyChangeListener)!=null) {
			mOnHierarchyChangeListener.onChildViewAdded(parent, child);
		}
	}

	@Override
	public final void onChildViewRemoved(View parent, View child) {
		// 2: a child view was removed
		coordinatorLayout.onChildViewsChanged(2);
		// Forwarding runs after onChildViewsChanged, so the stored listener sees the removal only
		// after the layout has handled it.
		ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;
		if ((mOnHierarchyChangeListener = coordinatorLayout.mOnHierarchyChangeListener)!=null) {
			mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
		}
	}
}
