package serializers;

import java.util.List;

import q9.c_2;

public interface Invoker {
	/**
	 * Takes the kClass and a raw argument list, and returns an untyped result.
	 */
	Object invoke(c_2 kClass, List list);
}
