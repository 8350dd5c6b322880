package blocklayout

import app.component.BlockLayout
import app.header.content.EventSink
import app.header.content.EventSinkFactory

/**
 * A block view drawn as items of its screen's lazy list: it renders states of type [S] and sends
 * events of type [E].
 */
interface AppBlockView<S, E> : BlockLayout, EventSink<S>, EventSinkFactory<E>
