package localisation.selection

import app.cache2.Cache

/**
 * The language selection features kept by key: the language button and the picker it opens share
 * the one under the button's ancestor key.
 */
interface LanguageSelectionEntities : Cache
