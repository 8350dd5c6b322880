package app.picker.events;

import flow.combine.Flow2;

public interface StateFlowProvider {
    /**
     * In MutableEventFlows this returns the shared flow that sendEvent writes into.
     */
    Flow2 getStateFlow();
}
