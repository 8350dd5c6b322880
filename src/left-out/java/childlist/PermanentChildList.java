package childlist;

import D.A_2;
import D.w_2;

import android.os.Parcelable;

import androidx.compose.ui.Modifier;

public interface PermanentChildList {
	void permanentChildListItem(w_2 lazyListScope, Parcelable parcelable, PermanentChild.NavModel navModel, long id, A_2 lazyListState, Modifier modifier);

	public static abstract class DefaultImpls {
		/**
		 * Mask bit 32 swaps in Modifier.Companion for modifier; every other argument is passed as
		 * given.
		 */
		public static void permanentChildListItem$default(PermanentChildList permanentChildList, w_2 lazyListScope, Parcelable parcelable, PermanentChild.NavModel navModel, long id, A_2 lazyListState, Modifier modifier, int defaults, Object superMarker) {
			// Any non-null superMarker always throws; only null is accepted.
			if (superMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: permanentChildListItem-qbiQJsE");
			}
			if ((defaults & 32) != 0) {
				modifier = Modifier.Companion;
			}
			permanentChildList.permanentChildListItem(lazyListScope, parcelable, navModel, id, lazyListState, modifier);
		}
	}
}
