/*
 * Single-method contract that turns a raw List into PersonalDataValidators.
 */
package personaldata;

import java.util.List;

public interface Mapper {
	PersonalDataValidators map(List list);
}
