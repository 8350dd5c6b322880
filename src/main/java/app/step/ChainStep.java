/*
 * One method, chain, takes a Kotlin KClass and returns a ChainStep, allowing linked calls.
 */
package app.step;

import kotlin.reflect.KClass;

public interface ChainStep {
  ChainStep chain(KClass resId);
}
