/*
 * Accepts padding values with a continuation argument and returns an untyped Object.
 */
package app.padding;

public interface PaddingValuesSink {

    Object emitPaddingValues(PaddingValues paddingValues, Z8.b_2 continuation);
}
