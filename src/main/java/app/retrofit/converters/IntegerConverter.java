/*
 * Parses the whole body text with Integer.valueOf; whitespace or values outside the int range
 * throw NumberFormatException.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class IntegerConverter
implements retrofit2.Converter<ResponseBody, Integer> {
    static final IntegerConverter INSTANCE = new IntegerConverter();

    @Override
    public Integer convert(ResponseBody body) throws java.io.IOException {
        return Integer.valueOf(body.string());
    }
}
