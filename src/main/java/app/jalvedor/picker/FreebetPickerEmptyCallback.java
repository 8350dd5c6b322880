package app.jalvedor.picker;


import kotlin.jvm.functions.Function1;

/**
 * Function adapter returning ignoreEvent's result; the argument is not used.
 */
public final class FreebetPickerEmptyCallback implements Function1 {
    public FreebetPickerEmptyCallback() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return FreeBetPickerBlockFactory.ignoreEvent(null);
    }
}
