/*
 * Supplies DateFormatting by calling DateModule.provideDateFormatting with the given formatter,
 * then passing the result through u8.b_2.c before the cast.
 */
package app.brareren;

import app.date.DateFormatter;
import app.date.DateFormatting;

import u8.c_2;

public abstract class AkRequestFactory
implements c_2 {
    public static DateFormatting create(DateModule dateModule, DateFormatter dateFormatter) {
        return (DateFormatting)u8.b_2.c(dateModule.provideDateFormatting(dateFormatter));
    }
}
