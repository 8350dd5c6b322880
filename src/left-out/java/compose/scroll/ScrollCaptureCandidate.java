/*
 * Immutable record of one scrollable semantics node found during a candidate search: the node, its
 * depth among scrollable ancestors, its on-screen bounds, and the layout coordinates those bounds
 * were measured from.
 */
package compose.scroll;

import compose.layout.LayoutCoordinates;

import compose.semantics.SemanticsNode;

import compose.unit.Bounds;

final class ScrollCaptureCandidate {

    private final LayoutCoordinates coordinates;
    /**
     * One more than the depth given to the collectCandidates call that found the node, so a
     * scroller with no scrollable ancestor under the root gets 1.
     */
    private final int depth;
    private final SemanticsNode node;
    /**
     * Derived from the coordinates' bounds; collectCandidates only builds candidates whose bounds
     * are non-empty.
     */
    private final Bounds viewportBounds;

    public ScrollCaptureCandidate(SemanticsNode semanticsNode, int i10, Bounds bounds, LayoutCoordinates layoutCoordinates) {
        this.node = semanticsNode;
        this.depth = i10;
        this.viewportBounds = bounds;
        this.coordinates = layoutCoordinates;
    }

    public final LayoutCoordinates getCoordinates() {
        return this.coordinates;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final SemanticsNode getNode() {
        return this.node;
    }

    public final Bounds getViewportBounds() {
        return this.viewportBounds;
    }

    public String toString() {
        return "ScrollCaptureCandidate(node=" + this.node + ", depth=" + this.depth + ", viewportBoundsInWindow=" + this.viewportBounds + ", coordinates=" + this.coordinates + ")";
    }
}
