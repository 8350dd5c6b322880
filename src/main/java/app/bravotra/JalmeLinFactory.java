/*
 * Single-method factory that turns a JalmeLinSource into a JalmeLinFeatureFactory.
 */
package app.bravotra;

public interface JalmeLinFactory {
	JalmeLinFeatureFactory create(JalmeLinSource wagerBonusSource);
}
