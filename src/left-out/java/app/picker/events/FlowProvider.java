package app.picker.events;

import flow.combine.Flow2;

public interface FlowProvider {
    /**
     * In MutableEventFlows this returns the flow that emitValue writes into.
     */
    Flow2 getFlow();
}
