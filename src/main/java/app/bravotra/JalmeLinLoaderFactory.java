/*
 * Single-method factory that builds a JalmeLinRepositoryImpl for one
 * JalmeLinSource.JalmeLinRequest.
 */
package app.bravotra;

public interface JalmeLinLoaderFactory {
	JalmeLinRepositoryImpl create(JalmeLinSource.JalmeLinRequest wagerBonusRequest);
}
