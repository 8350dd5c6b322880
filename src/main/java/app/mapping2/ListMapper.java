/*
 * Maps an untyped List of items to one ListModel per call.
 */
package app.mapping2;

import java.util.List;

public interface ListMapper {
    public ListModel map(List items);
}
