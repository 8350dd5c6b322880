package app.retrofit.converters;

import Z9.F_2;

final class LongConverter
implements retrofit2.Converter<F_2, Long> {
    static final LongConverter INSTANCE = new LongConverter();

    @Override
    public Long convert(F_2 body) {
        // Long.valueOf rejects decimals and values beyond 9223372036854775807 with
        // NumberFormatException.
        return Long.valueOf(body.p());
    }
}
