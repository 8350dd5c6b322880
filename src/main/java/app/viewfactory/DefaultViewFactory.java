/*
 * Subclass of BaseViewFactory that adds no behaviour and has a no-argument constructor.
 */
package app.viewfactory;

class DefaultViewFactory
extends BaseViewFactory {
    public DefaultViewFactory() {
    }
}
