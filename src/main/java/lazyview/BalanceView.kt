package lazyview

import app.component.BlockLayout

/**
 * A block view that draws itself as items of its screen's lazy list.
 */
interface BalanceView : BlockLayout
