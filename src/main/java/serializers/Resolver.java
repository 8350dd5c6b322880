package serializers;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface Resolver {
	/**
	 * Returns one KSerializer for the given kClass; nullability is not declared.
	 */
	KSerializer resolve(KClass kClass);
}
