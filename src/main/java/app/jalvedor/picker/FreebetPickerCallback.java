package app.jalvedor.picker;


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
        // The argument is not used; resolvePicker receives the held factory and null.
        return FreeBetPickerBlockFactory.resolvePicker(freeBetPickerBlockFactory, null);
    }
}
