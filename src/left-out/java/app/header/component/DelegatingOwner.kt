/*
 * Exposes the delegate's back-press dispatcher and item list as a DispatcherItemsOwner, reading
 * both once at construction.
 */
package app.header.component

import androidx.activity.OnBackPressedDispatcher
import integration.DispatcherItemsOwner

public class DelegatingOwner(
    private val delegate: IntegrationPointAware,
) : DispatcherItemsOwner {
    override val dispatcher: OnBackPressedDispatcher = delegate.dispatcher

    override val items: List<ComponentItem> = delegate.items
}
