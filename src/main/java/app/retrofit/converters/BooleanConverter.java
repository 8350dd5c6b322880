/*
 * Reads the whole body as text and parses it with Boolean.valueOf, so any text except "true",
 * ignoring case, yields false.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class BooleanConverter
implements retrofit2.Converter<ResponseBody, Boolean> {
    static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public Boolean convert(ResponseBody body) throws java.io.IOException {
        return Boolean.valueOf(body.string());
    }
}
