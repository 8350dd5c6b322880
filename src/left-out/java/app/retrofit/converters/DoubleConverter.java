package app.retrofit.converters;

import Z9.F_2;

final class DoubleConverter
implements retrofit2.Converter<F_2, Double> {
    static final DoubleConverter INSTANCE = new DoubleConverter();

    @Override
    public Double convert(F_2 body) {
        // Double.valueOf trims surrounding whitespace and accepts "NaN" and "Infinity". Other bad
        // text throws NumberFormatException.
        return Double.valueOf(body.p());
    }
}
