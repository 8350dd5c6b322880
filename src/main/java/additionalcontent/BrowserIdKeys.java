/*
 * Holds one key, built once from AdditionalContentPresenter's class name, an underscore and
 * web_browser_id, giving additionalcontent.AdditionalContentPresenter_web_browser_id.
 */
package additionalcontent;

public abstract class BrowserIdKeys {
  private static final String WEB_BROWSER_ID_KEY;

  static {
    WEB_BROWSER_ID_KEY = AdditionalContentPresenter.class.getName() + "_" + "web_browser_id";
  }

  public static final String getWebBrowserIdKey() {
    return WEB_BROWSER_ID_KEY;
  }
}
