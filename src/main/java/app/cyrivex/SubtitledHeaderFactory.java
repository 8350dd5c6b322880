/*
 * Single-method factory that builds a SubtitledHeaderFeatureFactory from the given HeaderParams.
 */
package app.cyrivex;

import header.HeaderParams;

public interface SubtitledHeaderFactory {
	SubtitledHeaderFeatureFactory create(HeaderParams headerParams);
}
