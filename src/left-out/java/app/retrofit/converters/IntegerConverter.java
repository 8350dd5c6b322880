package app.retrofit.converters;

import Z9.F_2;

final class IntegerConverter
implements retrofit2.Converter<F_2, Integer> {
    static final IntegerConverter INSTANCE = new IntegerConverter();

    @Override
    public Integer convert(F_2 body) {
        // Integer.valueOf rejects whitespace, decimals and values past 2147483647 with
        // NumberFormatException.
        return Integer.valueOf(body.p());
    }
}
