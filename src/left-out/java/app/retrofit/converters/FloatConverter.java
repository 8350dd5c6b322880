package app.retrofit.converters;

import Z9.F_2;

final class FloatConverter
implements retrofit2.Converter<F_2, Float> {
    static final FloatConverter INSTANCE = new FloatConverter();

    @Override
    public Float convert(F_2 body) {
        // Float.valueOf turns values beyond float range into Infinity rather than failing, e.g.
        // "1e40".
        return Float.valueOf(body.p());
    }
}
