package app.retrofit.converters;

import Z9.F_2;

final class StringConverter
implements retrofit2.Converter<F_2, String> {
    static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(F_2 body) {
        // No parsing or trimming happens here.
        return body.p();
    }
}
