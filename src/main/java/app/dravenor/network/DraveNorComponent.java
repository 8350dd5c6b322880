/*
 * Interface extending BaseComponent that declares no members of its own.
 */
package app.dravenor.network;

import core.BaseComponent;

public interface DraveNorComponent
extends BaseComponent {
}
