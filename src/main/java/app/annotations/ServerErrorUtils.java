/*
 * Holds the inclusive status range 500 to 599 and helpers that move a request to another scheme
 * and host. toServerErrorRequest copies an HttpUrl's scheme and host into a BaseUrl.
 * toServerErrorResult returns a new builder for the request whose URL has only those two parts
 * replaced, keeping path and query.
 */
package app.annotations;

import okhttp3.HttpUrl;
import okhttp3.Request;

import kotlin.ranges.IntRange;

public abstract class ServerErrorUtils {

    private static final IntRange serverErrorRange;

    static {
        serverErrorRange = new IntRange(500, 599);
    }

    public static final BaseUrl toServerErrorRequest(HttpUrl from) {
        return buildBaseUrl(from);
    }

    public static final IntRange getServerErrorRange() {
        return serverErrorRange;
    }

    public static final Request.Builder toServerErrorResult(Request response, BaseUrl updated) {
        return buildServerErrorResult(response, updated);
    }

    private static final BaseUrl buildBaseUrl(HttpUrl from) {
        return new BaseUrl(from.scheme(), from.host());
    }

    private static final Request.Builder buildServerErrorResult(Request response, BaseUrl updated) {
        return response.newBuilder().url(response.url().newBuilder().scheme(updated.getSchema()).host(updated.getHost()).build());
    }
}
