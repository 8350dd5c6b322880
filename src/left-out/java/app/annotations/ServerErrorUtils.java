package app.annotations;

import Z9.C_2;
import Z9.w_2;

import kotlin.ranges.IntRange;

public abstract class ServerErrorUtils {

    private static final IntRange serverErrorRange;

    static {
        // Inclusive at both ends: 500 and 599 are inside, 600 is not.
        serverErrorRange = new IntRange(500, 599);
    }

    public static final BaseUrl toServerErrorRequest(w_2 from) {
        return buildBaseUrl(from);
    }

    public static final IntRange getServerErrorRange() {
        return serverErrorRange;
    }

    /**
     * Delegates to buildServerErrorResult, which reads the schema and host from updated.
     */
    public static final C_2.a_2 toServerErrorResult(C_2 response, BaseUrl updated) {
        return buildServerErrorResult(response, updated);
    }

    private static final BaseUrl buildBaseUrl(w_2 from) {
        return new BaseUrl(from.u(), from.h());
    }

    private static final C_2.a_2 buildServerErrorResult(C_2 response, BaseUrl updated) {
        return response.j().v(response.m().j().u(updated.getSchema()).h(updated.getHost()).c());
    }
}
