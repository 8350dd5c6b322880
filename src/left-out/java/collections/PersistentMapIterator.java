/*
 * Iterates a hash trie depth first, with one TrieNodeIterator per level in path and index naming
 * the level whose stepper yields the next element. The constructor loads the root's pair slots
 * into level 0. Each next reads the current level and then calls advancePath, so while hasMore is
 * true, index points at a level with a pending key.
 */
package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

public abstract class PersistentMapIterator implements Iterator, MappedMarker {
    private final TrieNodeIterator[] path;
    private boolean hasMore;
    private int index;

    public PersistentMapIterator(TrieNode node, TrieNodeIterator[] path) {
        this.path = path;
        this.hasMore = true;
        path[0].reset(node.getBuffer(), node.entryCount() * 2);
        this.index = 0;
        advancePath();
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    public Object next() {
        checkHasNext();
        Object result = this.path[this.index].next();
        advancePath();
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    private void checkHasNext() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
    }

    /**
     * Climbs up from the current level. At each level it tries to descend through the current
     * child, then through the next child. If both fail, it makes the parent skip this child and
     * clears this level.
     */
    private void advancePath() {
        if (this.path[this.index].hasNextKey()) {
            return;
        }
        for (int i = this.index; -1 < i; i--) {
            int advanceFrom = advanceFrom(i);
            if (advanceFrom == -1 && this.path[i].hasNextNode()) {
                this.path[i].moveToNextNode();
                advanceFrom = advanceFrom(i);
            }
            if (advanceFrom != -1) {
                this.index = advanceFrom;
                return;
            }
            if (i > 0) {
                this.path[i - 1].moveToNextNode();
            }
            this.path[i].reset(TrieNode.Companion.getEmpty().getBuffer(), 0);
        }
        this.hasMore = false;
    }

    /**
     * Returns the first level at or below index that has a pending key, loading each current child
     * into the next level on the way down. Returns -1 if it meets a level with neither keys nor
     * children.
     */
    private int advanceFrom(int index) {
        if (this.path[index].hasNextKey()) {
            return index;
        }
        if (!this.path[index].hasNextNode()) {
            return -1;
        }
        TrieNode node = this.path[index].currentNode();
        // on the last level the whole buffer holds entries
        if (index == 6) {
            this.path[index + 1].reset(node.getBuffer(), node.getBuffer().length);
        } else {
            this.path[index + 1].reset(node.getBuffer(), node.entryCount() * 2);
        }
        return advanceFrom(index + 1);
    }

    /**
     * Peeks at the current level's key without stepping.
     */
    protected final Object nextValue() {
        checkHasNext();
        return this.path[this.index].currentKey();
    }

    protected final TrieNodeIterator[] getPath() {
        return this.path;
    }

    protected final void setIndex(int index) {
        this.index = index;
    }
}
