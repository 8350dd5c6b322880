package app.jalvedor.picker;

import androidx.appcompat.app.u_2;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter that resolves the picker on the held factory.
 */
public final class FreebetPickerCallback implements Function1 {
    public final FreeBetPickerBlockFactory controller;

    public FreebetPickerCallback(FreeBetPickerBlockFactory freeBetPickerBlockFactory) {
        this.controller = freeBetPickerBlockFactory;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FreeBetPickerBlockFactory freeBetPickerBlockFactory = this.controller;
        // The argument goes only to u_2.a; resolvePicker receives the held factory and null.
        u_2.a(obj);
        return FreeBetPickerBlockFactory.resolvePicker(freeBetPickerBlockFactory, null);
    }
}
