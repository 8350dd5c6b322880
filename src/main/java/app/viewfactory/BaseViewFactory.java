package app.viewfactory;

/**
 * The base of the package's view factories.
 */
abstract class BaseViewFactory {
}
