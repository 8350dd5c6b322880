/*
 * Parses the whole body text with Float.valueOf; surrounding whitespace is trimmed and malformed
 * text throws NumberFormatException.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class FloatConverter
implements retrofit2.Converter<ResponseBody, Float> {
    static final FloatConverter INSTANCE = new FloatConverter();

    @Override
    public Float convert(ResponseBody body) throws java.io.IOException {
        return Float.valueOf(body.string());
    }
}
