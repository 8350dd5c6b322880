/*
 * Parses the whole body text with Long.valueOf; whitespace or values outside the long range throw
 * NumberFormatException.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class LongConverter
implements retrofit2.Converter<ResponseBody, Long> {
    static final LongConverter INSTANCE = new LongConverter();

    @Override
    public Long convert(ResponseBody body) throws java.io.IOException {
        return Long.valueOf(body.string());
    }
}
