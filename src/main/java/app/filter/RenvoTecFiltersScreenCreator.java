/*
 * Builds a filters screen factory bound to a given filter contract.
 */
package app.filter;

public interface RenvoTecFiltersScreenCreator {
    RenvoTecFiltersScreenFactory create(FilterContract contract);
}
