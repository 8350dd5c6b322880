package app.mapping2;

import kotlin.ranges.LongRange;

public interface RangeMapper {
    /**
     * Turns a LongRange range into a RangeModel.
     */
    public RangeModel map(LongRange range);
}
