/*
 * Interface extending BaseComponent that declares no members of its own.
 */
package app.flow;

import core.BaseComponent;

public interface FlowRepository
extends BaseComponent {
}
