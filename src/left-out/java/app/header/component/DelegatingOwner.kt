package app.header.component

import androidx.activity.F_2
import integration.DispatcherItemsOwner

public class DelegatingOwner(
    private val delegate: IntegrationPointAware,
) : DispatcherItemsOwner {
    /**
     * Both values are read from the delegate once, at construction; later changes there are not
     * seen.
     */
    override val dispatcher: F_2 = delegate.dispatcher

    override val items: List<ComponentItem> = delegate.items
}
