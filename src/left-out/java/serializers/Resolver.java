package serializers;

import R9.b_2;

import q9.c_2;

public interface Resolver {
	/**
	 * Returns one b_2 for the given kClass; nullability is not declared.
	 */
	b_2 resolve(c_2 kClass);
}
