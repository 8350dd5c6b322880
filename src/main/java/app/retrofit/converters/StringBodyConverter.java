/*
 * Turns any request value into a text/plain UTF-8 body holding String.valueOf of that value, so a
 * null becomes the text "null". The single instance is shared by every supported request type.
 */
package app.retrofit.converters;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class StringBodyConverter
implements retrofit2.Converter<Object, RequestBody> {
    static final StringBodyConverter INSTANCE = new StringBodyConverter();
    private static final MediaType mediaType = MediaType.get("text/plain; charset=UTF-8");

    private StringBodyConverter() {
    }

    @Override
    public RequestBody convert(Object object) {
        return RequestBody.create(mediaType, String.valueOf(object));
    }
}
