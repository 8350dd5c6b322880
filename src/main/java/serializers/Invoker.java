/*
 * Single-method contract called with a KClass and a List, returning an untyped Object.
 */
package serializers;

import java.util.List;

import kotlin.reflect.KClass;

public interface Invoker {
	Object invoke(KClass kClass, List list);
}
