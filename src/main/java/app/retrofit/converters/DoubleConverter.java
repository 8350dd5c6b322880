/*
 * Parses the whole body text with Double.valueOf; surrounding whitespace is trimmed and malformed
 * text throws NumberFormatException.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class DoubleConverter
implements retrofit2.Converter<ResponseBody, Double> {
    static final DoubleConverter INSTANCE = new DoubleConverter();

    @Override
    public Double convert(ResponseBody body) throws java.io.IOException {
        return Double.valueOf(body.string());
    }
}
