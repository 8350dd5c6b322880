/*
 * Declares one operation that adds a list item to a LazyListScope for a Parcelable with a
 * navigation model, an id and a list state, plus a static helper for calls that leave some
 * arguments out. The helper fills in a default Modifier when its mask asks for one, then forwards
 * everything to the interface method.
 */
package childlist;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListScope;

import android.os.Parcelable;

import androidx.compose.ui.Modifier;

public interface PermanentChildList {
	void permanentChildListItem(LazyListScope lazyListScope, Parcelable parcelable, PermanentChild.NavModel navModel, long id, LazyListState lazyListState, Modifier modifier);

	public static abstract class DefaultImpls {
		/**
		 * Mask bit 32 swaps in Modifier.Companion for modifier; every other argument is passed as
		 * given.
		 */
		public static void permanentChildListItem$default(PermanentChildList permanentChildList, LazyListScope lazyListScope, Parcelable parcelable, PermanentChild.NavModel navModel, long id, LazyListState lazyListState, Modifier modifier, int defaults, Object superMarker) {
			// Any non-null superMarker always throws; only null is accepted.
			if (superMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: permanentChildListItem-qbiQJsE");
			}
			// 32 is 1 << 5, which matches modifier's position as the sixth parameter; any other
			// bits set in defaults have no effect here.
			if ((defaults & 32) != 0) {
				modifier = Modifier.Companion;
			}
			permanentChildList.permanentChildListItem(lazyListScope, parcelable, navModel, id, lazyListState, modifier);
		}
	}
}
