/*
 * Immutable padding with four int sides, of which only bottom is exposed through PaddingValues;
 * equals, hashCode and toString all use all four sides.
 */
package app.padding;

final class PaddingValuesPxAbsolute implements PaddingValues {

    private final int bottom;
    private final int left;
    private final int top;
    private final int right;

    /**
     * Arguments go left, top, right, bottom, which differs from the field declaration order;
     * swapping two arguments still compiles but yields different padding.
     */
    public PaddingValuesPxAbsolute(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int getBottom() {
        return this.bottom;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Rejects null and any other PaddingValues implementation, even one whose bottom matches.
        if (!(obj instanceof PaddingValuesPxAbsolute)) {
            return false;
        }
        PaddingValuesPxAbsolute paddingValuesPxAbsolute = (PaddingValuesPxAbsolute) obj;
        if (this.left != paddingValuesPxAbsolute.left) {
            return false;
        }
        if (this.top != paddingValuesPxAbsolute.top) {
            return false;
        }
        if (this.right != paddingValuesPxAbsolute.right) {
            return false;
        }
        return this.bottom == paddingValuesPxAbsolute.bottom;
    }

    @Override
    public int hashCode() {
        // Folds the sides with multiplier 31 in left, top, right, bottom order; for sides 1, 2, 3,
        // 4 this gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((Integer.hashCode(this.left) * 31) + Integer.hashCode(this.top)) * 31) + Integer.hashCode(this.right)) * 31) + Integer.hashCode(this.bottom);
    }

    @Override
    public String toString() {
        return "PaddingValuesPxAbsolute(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
