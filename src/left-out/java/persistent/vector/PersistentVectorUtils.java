/*
 * Builds a fresh array from an existing buffer in one of several ways. A pair can be inserted, a
 * pair or a single slot removed, or a node placed while the length drops by one. Each public
 * method forwards to a private routine of the same shape. Every result is a newly allocated array
 * whose length differs from the input, so callers must use the returned array and not the buffer
 * they passed in. The indexSegment method extracts five bits of an index at a given shift.
 */
package persistent.vector;

public abstract class PersistentVectorUtils {

    public static final Object[] insertPairAt(Object[] buffer, int index, Object key, Object value) {
        return copyWithPairInserted(buffer, index, key, value);
    }

    public static final Object[] removePairAt(Object[] buffer, int index) {
        return copyWithPairRemoved(buffer, index);

    }

    public static final Object[] removeElementAt(Object[] buffer, int index) {
        return copyWithElementRemoved(buffer, index);
    }

    public static final Object[] replaceAndInsertAt(Object[] buffer, int index, int nodeIndex, MapNode node) {
        return copyWithElementReplaced(buffer, index, nodeIndex, node);
    }

    /**
     * Shift binds tighter than the mask, so this is (index >> shift) & 31 and always in 0..31. For
     * example, index 1000 with shift 5 gives 31, and with shift 0 gives 8.
     */
    public static final int indexSegment(int index, int shift) {
        return index >> shift & 0x1f;
    }


    private static final Object[] copyWithPairInserted(Object[] destinationBuffer, int insertionIndex, Object key, Object value) {

        // The result is two slots longer. For example, a buffer of length 4 with insertionIndex 2
        // yields length 6, with the key at 2 and the value at 3.
        Object[] updatedNodeBuffer = new Object[destinationBuffer.length + 2];
        kotlin.collections.n_2.r(destinationBuffer, updatedNodeBuffer, 0, 0, insertionIndex, 6, null);

        kotlin.collections.n_2.m(destinationBuffer, updatedNodeBuffer, insertionIndex + 2, insertionIndex, destinationBuffer.length);

        // The key and value are written last, into the two slots at insertionIndex and
        // insertionIndex + 1.
        updatedNodeBuffer[insertionIndex] = key;
        updatedNodeBuffer[insertionIndex + 1] = value;

        return updatedNodeBuffer;
    }


    private static final Object[] copyWithPairRemoved(Object[] buffer, int index) {
        // The result is two slots shorter, so a buffer with fewer than two slots makes this
        // allocation throw NegativeArraySizeException.
        Object[] newArray = new Object[buffer.length - 2];

        kotlin.collections.n_2.r(buffer, newArray, 0, 0, index, 6, null);

        kotlin.collections.n_2.m(buffer, newArray, index, index + 2, buffer.length);

        return newArray;
    }

    private static final Object[] copyWithElementRemoved(Object[] destinationBuffer, int removalIndex) {

        // The result is one slot shorter, so an empty buffer throws NegativeArraySizeException
        // here.
        Object[] updatedNodeBuffer = new Object[destinationBuffer.length - 1];
        kotlin.collections.n_2.r(destinationBuffer, updatedNodeBuffer, 0, 0, removalIndex, 6, null);

        kotlin.collections.n_2.m(destinationBuffer, updatedNodeBuffer, removalIndex, removalIndex + 1, destinationBuffer.length);

        return updatedNodeBuffer;
    }


    private static final Object[] copyWithElementReplaced(Object[] destinationBuffer, int elementPosition, int newElementPosition, MapNode trieNode) {

        // The result is one slot shorter than the input. For example, a length 6 buffer with
        // elementPosition 2 and newElementPosition 5 yields length 5.
        Object[] updatedChildNodes = new Object[destinationBuffer.length - 1];
        kotlin.collections.n_2.r(destinationBuffer, updatedChildNodes, 0, 0, elementPosition, 6, null);

        kotlin.collections.n_2.m(destinationBuffer, updatedChildNodes, elementPosition, elementPosition + 2, newElementPosition);

        // The node lands at newElementPosition - 2, which is index 3 in the example above.
        updatedChildNodes[newElementPosition - 2] = trieNode;

        kotlin.collections.n_2.m(destinationBuffer, updatedChildNodes, newElementPosition - 1, newElementPosition, destinationBuffer.length);

        return updatedChildNodes;
    }
}
