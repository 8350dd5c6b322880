/*
 * Creates a ResetPasswordStoreProvider from a given ResourceLookup.
 */
package app.recovery.newpassword;

public interface RequestFactory {
    ResetPasswordStoreProvider create(ResourceLookup resourceLookup);
}
