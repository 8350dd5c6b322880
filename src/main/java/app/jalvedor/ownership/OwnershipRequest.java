/*
 * Declares one Kotlin suspend-style operation; execute takes the Continuation and returns an
 * Object.
 */
package app.jalvedor.ownership;

import kotlin.coroutines.Continuation;

public interface OwnershipRequest {
    Object execute(Continuation continuation);
}
