/*
 * Single-method factory creating an app.component.Node from an arbitrary value.
 */
package childlist;

import app.component.Node;

public interface ItemFactory {
	Node create(Object value);
}
