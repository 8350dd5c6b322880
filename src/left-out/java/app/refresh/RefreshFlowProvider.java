package app.refresh;

import flow.combine.Flow2;

public interface RefreshFlowProvider {

    /**
     * Collectors of this flow are notified of each refresh.
     */
    Flow2 getRefreshFlow();
}
