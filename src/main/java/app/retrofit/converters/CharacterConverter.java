/*
 * Returns the single character of the body text. An empty or longer body instead raises
 * IOException carrying the real length; "ab", for example, reports 2. The body is read only once,
 * so text is reused for both the check and the result.
 */
package app.retrofit.converters;

import okhttp3.ResponseBody;

import java.io.IOException;

final class CharacterConverter
implements retrofit2.Converter<ResponseBody, Character> {
    static final CharacterConverter INSTANCE = new CharacterConverter();

    @Override
    public Character convert(ResponseBody body) throws IOException {
        String text = body.string();
        if (text.length() == 1) {
            return Character.valueOf(text.charAt(0));
        }
        throw new IOException("Expected body of length 1 for Character conversion but was " + text.length());
    }
}
