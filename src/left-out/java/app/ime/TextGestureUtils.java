/*
 * Geometry and character-class helpers that turn gesture points and rectangles into text lines and
 * ranges. Points are packed into a long with the x float bits high and the y bits low; ranges are
 * packed by V0.W_2.b(start, end). Each public method forwards to one private helper. Line lookups
 * pass a point through coordinates.x and check it against line bounds widened by the toolbar
 * threshold, while area lookups ask the layout's C() for the range inside a rectangle. Failed
 * lookups return -1 for lines or V0.V_2.b.a() for ranges.
 */
package app.ime;

import K.h0_2;

import android.graphics.PointF;

import androidx.compose.ui.platform.L1_2;

public abstract class TextGestureUtils {

    public static final long adjustRange(long range, CharSequence text) {
        return adjustRangeAroundBlanks(range, text);
    }

    public static final a1.i_2 combineHandlers(a1.i_2... handlers) {
        return joinHandlers(handlers);
    }

    public static final int getLineForOffset(K.B_2 offset, long position, L1_2 textToolbar) {
        return findLineForOffset(offset, position, textToolbar);
    }

    public static final long getRangeForArea(V0.O_2 result, long start, long end, J0.s_2 coordinates, L1_2 textToolbar) {
        return getSelectionRange(result, start, end, coordinates, textToolbar);
    }

    public static final long getOffsetRange(K.B_2 textLayoutResult, s0.h_2 viewRect, int granularity, V0.L_2 offset) {
        return getOffsetInBounds(textLayoutResult, viewRect, granularity, offset);
    }

    public static final long getRangeBetween(K.B_2 textLayoutResult, s0.h_2 from, s0.h_2 to, int granularity, V0.L_2 offset) {
        return findRangeBetween(textLayoutResult, from, to, granularity, offset);
    }

    public static final boolean isAtWordBoundary(V0.O_2 paragraph, int offset) {
        return isWordBoundary(paragraph, offset);
    }

    public static final long getWhitespaceRange(CharSequence text, int offset) {
        return getBlankRange(text, offset);
    }

    public static final long toOffset(PointF point) {
        return toPackedOffset(point);
    }

    /**
     * Widens the range over blank characters next to it when the other side is whitespace or punctuation.
     */
    private static final long adjustRangeAroundBlanks(long range, CharSequence text) {
        int start = V0.V_2.n(range);
        int end = V0.V_2.i(range);
        // 10 is '\n' and stands in as the neighbour at either text edge. It counts as whitespace
        // but never as blank, so an edge can satisfy the other side's test yet never widens.
        int codePointAfter = 10;
        int codePointBefore;
        if (start > 0) {
            codePointBefore = Character.codePointBefore(text, start);
        } else {
            codePointBefore = 10;
        }
        if (end < text.length()) {
            codePointAfter = Character.codePointAt(text, end);
        }
        // Example: text "a  ," with range [3,4) over the comma. Before it is a blank and after it
        // is the text end ('\n', whitespace). start steps back to 2, then to 1, stops at 'a' and
        // returns [1,4). When this side widens, the right side is not tried.
        if (isBlankChar(codePointBefore) && (isWhitespaceChar(codePointAfter) || isPunctuation(codePointAfter))) {
            while (true) {
                start -= Character.charCount(codePointBefore);
                // Reaching offset 0 ends the walk without reading before the text start.
                if (start != 0) {
                    codePointBefore = Character.codePointBefore(text, start);
                    if (isBlankChar(codePointBefore)) {
                        continue;
                    }
                }
                return V0.W_2.b(start, end);
            }
        }
        // Mirror of the left-side case: end walks forward over blanks and stops at the text end or
        // at the first non-blank.
        if (isBlankChar(codePointAfter) && (isWhitespaceChar(codePointBefore) || isPunctuation(codePointBefore))) {
            do {
                end += Character.charCount(codePointAfter);
                if (end == text.length()) {
                    break;
                }
                codePointAfter = Character.codePointAt(text, end);
            } while (isBlankChar(codePointAfter));
            range = V0.W_2.b(start, end);
            return range;
        }
        return range;
    }

    private static final a1.i_2 joinHandlers(a1.i_2... handlers) {
        // Calls each handler in array order with the same session. An empty array yields a handler
        // that does nothing.
        return new a1.i_2() {
            @Override
            public void a(a1.l_2 session) {
                for (a1.i_2 handler : handlers) {
                    handler.a(session);
                }
            }
        };
    }

    private static final long unionRange(long first, long second) {
        // Takes the smaller of the two n() values and the larger of the two i() values. With n as
        // start and i as end, [2,5) and [4,9) give [2,9), and any gap between disjoint ranges is
        // included.
        return V0.W_2.b(Math.min(V0.V_2.n(first), V0.V_2.n(second)), Math.max(V0.V_2.i(first), V0.V_2.i(second)));
    }

    private static final int findLineAt(V0.k_2 textLayoutResult, long position, L1_2 textToolbar) {
        float threshold;
        // A null toolbar means zero tolerance around the line and width bounds.
        if (textToolbar != null) {
            threshold = textToolbar.h();
        } else {
            threshold = 0.0F;
        }
        // y is packed in the low 32 bits, x in the high 32 bits
        int yBits = (int) (0xffffffffL & position);
        int line = textLayoutResult.q(Float.intBitsToFloat(yBits));
        // The line counts only if y lies in [v(line) - threshold, l(line) + threshold] and x lies
        // in [-threshold, D() + threshold]. Example: threshold 4, v 10, l 30, D() 200: the point
        // (205, 33) passes and (205, 35) fails.
        if (!(Float.intBitsToFloat(yBits) < textLayoutResult.v(line) - threshold) && !(Float.intBitsToFloat(yBits) > textLayoutResult.l(line) + threshold)) {
            int xBits = (int) (position >> 32);
            if (!(Float.intBitsToFloat(xBits) < -threshold) && !(Float.intBitsToFloat(xBits) > textLayoutResult.D() + threshold)) {
                return line;
            }
        }
        return -1;
    }

    private static final int findLineForOffset(K.B_2 offset, long position, L1_2 textToolbar) {
        // Any null in the l().f().w() chain yields -1 before coordinates are needed.
        h0_2 layoutState = offset.l();
        if (layoutState != null) {
            V0.O_2 layoutResult = layoutState.f();
            if (layoutResult != null) {
                V0.k_2 paragraph = layoutResult.w();
                if (paragraph != null) {
                    return findLineForPoint(paragraph, position, offset.k(), textToolbar);
                }
            }
        }
        return -1;
    }

    private static final int findLineForPoint(V0.k_2 textLayoutResult, long position, J0.s_2 layoutCoordinates, L1_2 textToolbar) {
        if (layoutCoordinates == null) {
            return -1;
        } else {
            // The point is passed through coordinates.x once and reused for both the hit test and
            // the final query.
            long localPosition = layoutCoordinates.x(position);
            int line = findLineAt(textLayoutResult, localPosition, textToolbar);
            if (line == -1) {
                return -1;
            } else {
                // After a hit, x() is queried with the point moved to the line's vertical centre,
                // so the returned value comes from x() and not from findLineAt.
                float centerY = (textLayoutResult.v(line) + textLayoutResult.l(line)) / 2.0F;
                return textLayoutResult.x(s0.f_2.g(localPosition, 0.0F, centerY, 1, null));
            }
        }
    }

    private static final long getSelectionRange(V0.O_2 result, long start, long end, J0.s_2 coordinates, L1_2 textToolbar) {
        long range;

        if (result != null && coordinates != null) {
            long localStart = coordinates.x(start);
            long localEnd = coordinates.x(end);
            int startLine = findLineAt(result.w(), localStart, textToolbar);
            int endLine = findLineAt(result.w(), localEnd, textToolbar);
            if (startLine == -1) {
                if (endLine == -1) {
                    return V0.V_2.b.a();
                }
            } else {
                if (endLine != -1) {
                    endLine = Math.min(startLine, endLine);
                } else {
                    endLine = startLine;
                }
            }

            // a thin horizontal band through the middle of the chosen line
            float centerY = (result.v(endLine) + result.m(endLine)) / 2;
            int endX = (int) (localEnd >> 32);
            int startX = (int) (localStart >> 32);
            // A band only 0.2 tall spanning both x values, in either order, is handed to C() so
            // only the chosen line can intersect it.
            s0.h_2 area = new s0.h_2(Math.min(Float.intBitsToFloat(startX), Float.intBitsToFloat(endX)), centerY - 0.1F, Math.max(Float.intBitsToFloat(startX), Float.intBitsToFloat(endX)), centerY + 0.1F);
            range = result.w().C(area, V0.H_2.a.a(), V0.L_2.a.g());
        } else {
            range = V0.V_2.b.a();
        }
        return range;
    }

    private static final long getOffsetInRect(
            V0.k_2 textLayoutResult,
            s0.h_2 rect,
            J0.s_2 coordinates,
            int granularity,
            V0.L_2 offset
    ) {
        long range;
        // The rectangle is adjusted by rect.t with coordinates.x of s0.f_2.b.c() before C() is
        // asked. A null layout or null coordinates gives the empty value.
        if (textLayoutResult != null && coordinates != null) {
            range = textLayoutResult.C(
                    rect.t(coordinates.x(s0.f_2.b.c())),
                    granularity,
                    offset);
        } else {
            range = V0.V_2.b.a();
        }
        return range;
    }

    private static final long getOffsetInBounds(
            K.B_2 textLayoutResult,
            s0.h_2 viewRect,
            int granularity,
            V0.L_2 offset
    ) {
        // Unlike findLineForOffset, a null in the chain still reaches getOffsetInRect with a null
        // paragraph, which then returns the empty value.
        V0.k_2 paragraph = null;
        h0_2 layoutState = textLayoutResult.l();
        if (layoutState != null) {
            V0.O_2 layoutResult = layoutState.f();
            if (layoutResult != null) {
                paragraph = layoutResult.w();
            }
        }
        return getOffsetInRect(paragraph, viewRect, textLayoutResult.k(), granularity, offset);
    }

    private static final long findRangeBetween(K.B_2 textLayoutResult, s0.h_2 from, s0.h_2 to, int granularity, V0.L_2 offset) {
        long range;
        // The start rectangle is resolved first, and if it gives V0.V_2.h the end rectangle is
        // never looked up. Otherwise both are merged with unionRange.
        long startRange = getOffsetInBounds(textLayoutResult, from, granularity, offset);
        if (V0.V_2.h(startRange)) {
            range = V0.V_2.b.a();
        } else {
            long endRange = getOffsetInBounds(textLayoutResult, to, granularity, offset);
            if (V0.V_2.h(endRange)) {
                range = V0.V_2.b.a();
            } else {
                range = unionRange(startRange, endRange);
            }
        }
        return range;
    }

    private static final boolean isWordBoundary(V0.O_2 paragraph, int offset) {
        int lineIndex = paragraph.q(offset);
        boolean result;
        // Inside a line, a change of c() between offset - 1 and offset marks a boundary. At the
        // line's u() or p() offset, y(offset) is compared with c(offset) instead, so offset - 1 is
        // never read there.
        if (offset != paragraph.u(lineIndex) && offset != V0.O_2.p(paragraph, lineIndex, false, 2, null)) {
            result = paragraph.c(offset) != paragraph.c(offset - 1);
        } else {
            result = paragraph.y(offset) != paragraph.c(offset);
        }
        return result;
    }

    private static final boolean isLineBreak(int codePoint) {
        int type;
        // 14 and 13 are Character.PARAGRAPH_SEPARATOR and LINE_SEPARATOR. '\n' is tested by value
        // because its type is CONTROL.
        if ((type = Character.getType(codePoint)) == 14 || type == 13 || codePoint == '\n') {
            return true;
        } else {
            return false;
        }
    }

    private static final boolean isPunctuation(int codePoint) {
        // The seven values are the Character punctuation categories: connector, dash, end, final
        // quote, initial quote, other and start.
        int type = Character.getType(codePoint);
        return type == 23
                || type == 20
                || type == 22
                || type == 30
                || type == 29
                || type == 24
                || type == 21;
    }

    private static final boolean isWhitespaceChar(int codePoint) {
        // Character.isWhitespace excludes the non-breaking space U+00A0, so it is added here.
        return Character.isWhitespace(codePoint) || codePoint == '\u00a0';
    }

    private static final boolean isBlankChar(int blank) {
        // Whitespace that does not break lines, such as space, tab and U+00A0, but never '\n'.
        return isWhitespaceChar(blank) && !isLineBreak(blank);
    }

    private static final long getBlankRange(CharSequence text, int offset) {
        int startOffset = offset;

        int endOffset = offset;

        // Whitespace here includes line breaks, unlike the blank test in adjustRangeAroundBlanks,
        // so this range can span several lines.
        while (startOffset > 0) {
            int startCodePoint;
            startCodePoint = N.f_2.c(text, startOffset);
            if (isWhitespaceChar(startCodePoint)) {
                startOffset -= Character.charCount(startCodePoint);
            } else {
                break;
            }
        }

        while (endOffset < text.length()) {
            int endCodePoint;
            endCodePoint = N.f_2.b(text, endOffset);
            if (isWhitespaceChar(endCodePoint)) {
                endOffset += N.f_2.a(endCodePoint);
            } else {
                break;
            }
        }
        return V0.W_2.b(startOffset, endOffset);
    }

    /**
     * Raw float bits allow exact unpacking with Float.intBitsToFloat, as findLineAt does. Masking
     * y keeps its sign extension from overwriting the x half.
     */
    private static final long toPackedOffset(PointF point) {
        // x in the high 32 bits, y in the low 32 bits
        return s0.f_2.e(
                (long) Float.floatToRawIntBits(point.x) << 32
                        | Float.floatToRawIntBits(point.y) & 0xffffffffL
        );
    }
}
