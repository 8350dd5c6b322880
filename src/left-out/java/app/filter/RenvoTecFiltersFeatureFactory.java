/*
 * Builds a filters feature provider for one sport id and filter mode.
 */
package app.filter;

import filters.FilterMode;

public interface RenvoTecFiltersFeatureFactory {
    RenvoTecFiltersFeatureProvider create(Integer sportId, FilterMode filterMode);
}
