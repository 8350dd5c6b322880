/*
 * Builds a Node for an update request from its UpdateNodeParam.
 */
package update;

import app.component.Node;

public interface UpdateRequester {
    Node requestUpdate(UpdateNodeParam updateNodeParam);
}
