/*
 * Finds scrollable semantics nodes under a root and reports each one to a callback as a
 * ScrollCaptureCandidate. collectCandidates walks the tree with an explicit stack and asks
 * canScroll, which relies on getScrollAction, whether a node qualifies. It then recurses into each
 * qualifying node with the depth raised by one, so depth counts nested scrollable ancestors, not
 * tree levels.
 */
package compose.scroll;

import compose.internal.Logger;

import compose.layout.LayoutBoundsUtils;
import compose.layout.LayoutCoordinates;

import compose.node.NodeCoordinator;

import compose.semantics.ScrollAxisRange;
import compose.semantics.SemanticsActions;
import compose.semantics.SemanticsConfigurations;
import compose.semantics.SemanticsKeys;
import compose.semantics.SemanticsNode;

import androidx.compose.ui.platform.y1_2;

import app.lazy.InvalidStateException;

import compose.collection.NodeStack;

import compose.unit.Bounds;
import compose.unit.BoundsConverter;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ScrollCaptureSearch {
    /**
     * Requires a scrollBy action plus a vertical axis range whose getMaxValue result is above 0, so
     * horizontal-only scrollers never qualify.
     */
    private static final boolean canScroll(SemanticsNode node) {
        boolean z;
        Function2 scrollAction = getScrollAction(node);
        ScrollAxisRange scrollAxisRange = (ScrollAxisRange) SemanticsConfigurations.getOrNull(
                node.getConfig(),
                SemanticsKeys.Properties.getVerticalScrollAxisRange()
        );

        // The max value is a function read at the moment of the check, so a scroller whose content
        // currently fits (max 0) is rejected even though it has the action.
        if (scrollAction != null && scrollAxisRange != null && ((Number)scrollAxisRange.getMaxValue().invoke()).floatValue() > 0.0f) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    /**
     * Returns the node's children for the three false flags; used both for the search root and for
     * every non-scrollable node met on the way.
     */
    private static final List getChildren(SemanticsNode semanticsNode) {
        return semanticsNode.getChildren(false, false, false);
    }

    /**
     * Yields null when the node's config has no scrollBy entry, which canScroll treats as not
     * scrollable.
     */
    public static final Function2 getScrollAction(SemanticsNode semanticsNode) {
        return (Function2) SemanticsConfigurations.getOrNull(
                semanticsNode.getConfig(),
                SemanticsActions.INSTANCE.getScrollBy()
        );
    }

    // Depth-first walk: scrollable nodes are reported and searched recursively,
    // other visible nodes have their children pushed onto the stack.
    static final void collectCandidates(SemanticsNode root, int rootDepth, Function1 onCandidate) {
        // Starts empty with room for 16 nodes; each recursive call builds its own stack, so it
        // walks only its own subtree.
        NodeStack accumulatedList = new NodeStack(new SemanticsNode[16], 0);
        List children = getChildren(root);

        while (true) {
            // Children are appended on top of the stack, so they are visited before any siblings
            // still waiting beneath them.
            accumulatedList.addAll(accumulatedList.getSize(), children);
            while(true) {
                if (accumulatedList.getSize() == 0) {
                    return;
                }
                // Pops from the end, so within one child list the last child is examined first.
                SemanticsNode semanticsNode = (SemanticsNode) accumulatedList.removeAt(accumulatedList.getSize() - 1);
                // Nodes for which y1_2.f returns true, or that carry the Hidden property, are
                // dropped together with their whole subtree.
                if (!y1_2.f(semanticsNode) && !semanticsNode.getConfig().contains(SemanticsKeys.Properties.getHidden())) {
                    NodeCoordinator coordinator = semanticsNode.getCoordinator();
                    if (coordinator == null) {
                        // A node without a coordinator aborts the entire search: the error is
                        // logged and InvalidStateException is thrown.
                        Logger.error("Expected semantics node to have a coordinator.");
                        throw new InvalidStateException();
                    }

                    LayoutCoordinates layoutCoordinates = coordinator.getLayoutCoordinates();
                    Bounds viewportBounds = BoundsConverter.toBounds(LayoutBoundsUtils.boundsOf(layoutCoordinates));
                    // A node with empty bounds is skipped and its children are never pushed.
                    if (!viewportBounds.isEmpty()) {
                        if (!canScroll(semanticsNode)) {
                            // Leaving the inner loop returns control to the outer loop, which
                            // pushes these children before the next pop.
                            children = getChildren(semanticsNode);
                            break;
                        }

                        // Every candidate found under one root gets the same depth however many
                        // non-scrollable levels lie between; for example a root at 0 yields 1, and
                        // a scroller inside that scroller yields 2.
                        int i11 = rootDepth + 1;

                        onCandidate.invoke(new ScrollCaptureCandidate(semanticsNode, i11, viewportBounds, layoutCoordinates));

                        // The candidate's children are not pushed here; the recursive call
                        // searches them, so nested scrollers are reported after their parent.
                        collectCandidates(semanticsNode, i11, onCandidate);
                    }
                }
            }
        }

    }
}
