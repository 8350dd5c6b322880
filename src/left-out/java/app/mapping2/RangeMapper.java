package app.mapping2;

import kotlin.ranges.d_2;

public interface RangeMapper {
    /**
     * Turns a d_2 range into a RangeModel.
     */
    public RangeModel map(d_2 range);
}
