/*
 * Interface extending BaseComponent that declares no members of its own.
 */
package app.jalvedor.outcome;

import core.BaseComponent;

public interface MenuPresenter
extends BaseComponent {
}
