/*
 * Creates a new CountryPickerPresenterImpl each time create is called, whatever key it is given.
 */
package countrypicker

import app.cache2.RefCountedCache

public class CountryPickerPresenterFactory : RefCountedCache<CountryPickerPresenter>(), CountryPickerPresenterProvider {
  override fun create(key: String): CountryPickerPresenter {
    return CountryPickerPresenterImpl()
  }
}
