/*
 * Suspending fetch of a hash, paired with a flow exposed by getFlow.
 */
package intercom;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface IntercomApi {

    Object getHash(Continuation continuation);

    Flow getFlow();
}
