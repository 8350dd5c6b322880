/*
 * Creates an AdditionalContentNodeFactory for a given AdditionalContentFeature.
 */
package additionalcontent;

public interface BrowserComponentFactory {
  AdditionalContentNodeFactory create(AdditionalContentFeature additionalContentFeature);
}
