/*
 * Builds a RestorePasswordPhoneFeatureFactory from a ConnectorProvider.
 */
package dependency;

public interface ClientFactory {


    RestorePasswordPhoneFeatureFactory createClient(ConnectorProvider input);
}
