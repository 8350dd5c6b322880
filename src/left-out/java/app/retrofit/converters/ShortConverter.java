package app.retrofit.converters;

import Z9.F_2;

final class ShortConverter
implements retrofit2.Converter<F_2, Short> {
    static final ShortConverter INSTANCE = new ShortConverter();

    @Override
    public Short convert(F_2 body) {
        // Short.valueOf accepts only -32768 to 32767; "40000" throws NumberFormatException.
        return Short.valueOf(body.p());
    }
}
