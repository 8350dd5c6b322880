/*
 * Lends RippleView children to Recyclable owners and tracks the current pairing in pool. acquire
 * returns the view already paired with an owner. Otherwise it takes whatever the call on recycled
 * gives. If that is null, it either creates a new child or takes the child at nextIndex from its
 * current owner, then advances nextIndex. release ends a pairing and puts the view back in
 * recycled. The view measures itself as 0 by 0 and ignores layout requests.
 */
package ripple;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ChildRippleView extends ViewGroup {
	private final List children;
	private final int maxChildren;
	private int nextIndex;
	private final RippleViewPool pool;
	/**
	 * Views that release has freed, in the order they were freed; the constructor seeds it with
	 * the first child.
	 */
	private final List<RippleView> recycled;

	public ChildRippleView(Context context) {
		super(context);
		this.maxChildren = 5;
		this.children = new ArrayList();
		this.recycled = new ArrayList();
		this.pool = new RippleViewPool();
		// onMeasure reports 0 by 0, so without this the parent's bounds would clip every child
		// away.
		setClipChildren(false);
		RippleView rippleView = new RippleView(context);
		addView(rippleView);
		this.children.add(rippleView);
		this.recycled.add(rippleView);
		// The first child sits in both children and recycled, and slot cycling starts after it at
		// 1.
		this.nextIndex = 1;
		setTag(m0.l_2.hide_in_inspector_tag, Boolean.TRUE);
	}

	/**
	 * The owner is always reset. Only when pool pairs it with a view is that view also reset,
	 * unpaired and added to recycled.
	 */
	public final void release(Recyclable recyclable) {
		recyclable.reset();
		RippleView rippleView = this.pool.get(recyclable);
		if (rippleView != null) {
			rippleView.reset();
			this.pool.remove(recyclable);
			this.recycled.add(rippleView);
		}
	}

	public final RippleView acquire(Recyclable recyclable) {
		RippleView existing = this.pool.get(recyclable);
		if (existing != null) {
			return existing;
		}
		RippleView rippleView = (RippleView) CollectionsKt.K(this.recycled);
		if (rippleView == null) {
			// When nextIndex is past the value CollectionsKt.o gives for children, a new child is
			// attached; otherwise the child in that slot is reused.
			if (this.nextIndex > CollectionsKt.o(this.children)) {
				rippleView = new RippleView(getContext());
				addView(rippleView);
				this.children.add(rippleView);
			} else {
				// Reuse the child at nextIndex, detaching it from its previous owner first.
				RippleView candidate = (RippleView) this.children.get(this.nextIndex);
				// Before reuse, both the previous owner and the view are reset and their pairing
				// dropped, so one view never serves two owners.
				Recyclable owner = this.pool.keyOf(candidate);
				if (owner != null) {
					owner.reset();
					this.pool.remove(owner);
					candidate.reset();
				}
				rippleView = candidate;
			}
			int index = this.nextIndex;
			// nextIndex only moves when recycled yields nothing. With maxChildren 5 it steps 1, 2,
			// 3, 4 and then wraps to 0, the constructor's child.
			if (index < this.maxChildren - 1) {
				this.nextIndex = index + 1;
			} else {
				this.nextIndex = 0;
			}
		}
		this.pool.put(recyclable, rippleView);
		return rippleView;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/**
	 * Left empty, so layout requests raised on this view go no further up the hierarchy.
	 */
	@Override
	public void requestLayout() {
	}
}
