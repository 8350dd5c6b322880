package mapping

import app.jalvedor.mapper.JalvedorResponseMapper

/**
 * The bet slip response mapper, under the name its implementation takes.
 */
interface BetslipMapper : JalvedorResponseMapper
