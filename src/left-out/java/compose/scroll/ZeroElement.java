/*
 * A single shared coroutine context element of type FloatElement whose zero value is fixed.
 */
package compose.scroll;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import compose.motion.FloatElement;

final class ZeroElement implements FloatElement {
    public static final ZeroElement INSTANCE = new ZeroElement();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ZeroElement() {
    }

    /**
     * The four context operations forward to FloatElement.DefaultImpls with this element passed as
     * the receiver.
     */
    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return FloatElement.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return FloatElement.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return FloatElement.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public Object fold(Object obj, Function2 function2) {
        return FloatElement.DefaultImpls.fold(this, obj, function2);
    }

    @Override
    public float getZeroValue() {
        // Constant regardless of context, so every caller sees 0.0f.
        return 0.0f;
    }
}
