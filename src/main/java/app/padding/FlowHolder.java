/*
 * Exposes one untyped Flow; PaddingValuesStore returns its MutableStateFlow through it.
 */
package app.padding;

import kotlinx.coroutines.flow.Flow;

public interface FlowHolder {

    Flow getFlow();
}
