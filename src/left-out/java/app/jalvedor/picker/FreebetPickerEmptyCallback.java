package app.jalvedor.picker;

import androidx.appcompat.app.u_2;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter returning ignoreEvent's result; the argument goes only to u_2.a.
 */
public final class FreebetPickerEmptyCallback implements Function1 {
    public FreebetPickerEmptyCallback() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        u_2.a(obj);
        return FreeBetPickerBlockFactory.ignoreEvent(null);
    }
}
