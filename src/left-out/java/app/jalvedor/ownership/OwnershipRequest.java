package app.jalvedor.ownership;

import Z8.b_2;

/**
 * Runs the request. The result comes back as an untyped Object, so callers cast it.
 */
public interface OwnershipRequest {
    Object execute(b_2 continuation);
}
