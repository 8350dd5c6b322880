package app.step;

import q9.c_2;

/**
 * Implementations return a ChainStep, so calls can be strung together.
 */
public interface ChainStep {
  ChainStep chain(c_2 resId);
}
