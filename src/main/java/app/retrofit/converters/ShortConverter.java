/*
 * Parses the whole body text with Short.valueOf; anything not a number from -32768 to 32767 throws
 * NumberFormatException.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class ShortConverter
implements retrofit2.Converter<ResponseBody, Short> {
    static final ShortConverter INSTANCE = new ShortConverter();

    @Override
    public Short convert(ResponseBody body) throws java.io.IOException {
        return Short.valueOf(body.string());
    }
}
