/*
 * Returns the whole response body as one String from ResponseBody.string, with no parsing or
 * checks.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

final class StringConverter
implements retrofit2.Converter<ResponseBody, String> {
    static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(ResponseBody body) throws java.io.IOException {
        return body.string();
    }
}
