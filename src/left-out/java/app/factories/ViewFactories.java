/*
 * Returns the AppViewFactory that PhoneSignupView.create produces, on every call.
 */
package app.factories;

public abstract class ViewFactories {
    public static final AppViewFactory create() {
        return PhoneSignupView.create();
    }
}
