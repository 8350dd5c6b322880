/*
 * A single getter through which callers obtain an idempotency key string.
 */
package jalvedor.input;

public interface IdempotencyKeySource {
	public String getIdempotencyKey();
}
