/*
 * Single-method factory that builds a SearchResultsMapper from its Params.
 */
package search.results;

public interface SearchResultsMapperFactory {
	SearchResultsMapper create(SearchResultsMapper.Params searchResultsParams);
}
