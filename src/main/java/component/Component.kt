package component

import app.component.MviView
import app.component.Node
import app.header.component.ComponentItem

/** A block's node built from its parts and the view that draws it. */
class Component(
    items: List<ComponentItem>,
    unbinder: MviView,
) : Node(plugins = items, view = unbinder)
