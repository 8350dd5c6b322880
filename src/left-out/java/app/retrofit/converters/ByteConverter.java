package app.retrofit.converters;

import Z9.F_2;

final class ByteConverter
implements retrofit2.Converter<F_2, Byte> {
    static final ByteConverter INSTANCE = new ByteConverter();

    @Override
    public Byte convert(F_2 body) {
        // Byte.valueOf throws NumberFormatException on non-numeric or out-of-range text, e.g.
        // "200".
        return Byte.valueOf(body.p());
    }
}
