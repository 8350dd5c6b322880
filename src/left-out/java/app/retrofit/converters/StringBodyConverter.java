package app.retrofit.converters;

import Z9.D_2;
import Z9.y_2;

final class StringBodyConverter
implements retrofit2.Converter<Object, D_2> {
    static final StringBodyConverter INSTANCE = new StringBodyConverter();
    /**
     * Every request value is sent as UTF-8 plain text.
     */
    private static final y_2 mediaType = y_2.c("text/plain; charset=UTF-8");

    private StringBodyConverter() {
    }

    @Override
    public D_2 convert(Object object) {
        // String.valueOf turns a null value into the text "null", not an empty body.
        return D_2.create(mediaType, String.valueOf(object));
    }
}
