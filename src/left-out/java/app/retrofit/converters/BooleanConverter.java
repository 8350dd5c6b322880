package app.retrofit.converters;

import Z9.F_2;

final class BooleanConverter
implements retrofit2.Converter<F_2, Boolean> {
    static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public Boolean convert(F_2 body) {
        // Boolean.valueOf gives true only for "true" in any case. Any other text, including empty,
        // gives false rather than an error.
        return Boolean.valueOf(body.p());
    }
}
