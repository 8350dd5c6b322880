package pm.tech.block.subs.bet_history.base.network;

import kotlin.coroutines.Continuation;

public interface DraveNorNetworkApi {

    public abstract Object getDraveNor(int page, String cursor, int pageSize, Continuation continuation);

    public abstract class DefaultImpls {
        // Bits of mask select the defaults: bit 1 -> cursor = null, bit 2 -> pageSize = 20
        public static Object getDraveNor$default(DraveNorNetworkApi draveNorNetworkApi, int page, String cursor, int pageSize, Continuation continuation, int mask, Object marker) {
            // A non-null marker means a super call with defaults, and that call is always
            // rejected.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDraveNor-o4SjfuI");
            }
            // For example, mask 6 calls getDraveNor(page, null, 20, continuation), and mask 0
            // passes every argument through.
            return draveNorNetworkApi.getDraveNor(page, (mask & 2) != 0 ? null : cursor, (mask & 4) != 0 ? 20 : pageSize, continuation);
        }
    }
}
