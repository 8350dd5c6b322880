/*
 * Holds one fixed key string for storing a web browser id.
 */
package app.cashier.v3;

import pm.tech.block.account.cashier.v3.CashierV3Presenter;

public abstract class WebBrowserIdKeys {
    /**
     * Computed once at class load: the presenter's fully qualified name followed by
     * _web_browser_id.
     */
    private static final String webBrowserIdKey = CashierV3Presenter.class.getName() + "_web_browser_id";

    public static final String getWebBrowserIdKey() {
        return webBrowserIdKey;
    }
}
