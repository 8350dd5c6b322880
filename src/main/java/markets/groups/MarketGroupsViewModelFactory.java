/*
 * Builds a market groups view model from a processor controller.
 */
package markets.groups;

import countdown.AbstractProcessor;

public interface MarketGroupsViewModelFactory {
    MarketGroupsViewModel create(AbstractProcessor.Controller controller);
}
