/*
 * Supplies DateParsing by calling DateModule.provideDateParsing with the given parser and passing
 * the result through u8.b_2.c.
 */
package app.brareren;

import app.date.DateParser;
import app.date.DateParsing;

import u8.c_2;

public abstract class AkFactory
implements c_2 {
    public static DateParsing create(DateModule dateModule, DateParser dateParser) {
        return (DateParsing)u8.b_2.c(dateModule.provideDateParsing(dateParser));
    }
}
