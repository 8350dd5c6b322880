/*
 * Parses the whole body text with Byte.valueOf; anything not a number from -128 to 127 throws
 * NumberFormatException.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class ByteConverter
implements retrofit2.Converter<ResponseBody, Byte> {
    static final ByteConverter INSTANCE = new ByteConverter();

    @Override
    public Byte convert(ResponseBody body) throws java.io.IOException {
        return Byte.valueOf(body.string());
    }
}
