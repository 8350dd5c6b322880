/*
 * Builds a ConstraintSet from a FieldState during composition, given the Composer and changed
 * mask.
 */
package app.compose;

import androidx.compose.runtime.Composer;

import fieldstate.FieldState;

import androidx.constraintlayout.compose.ConstraintSet;

public interface ComposableFactory {
    ConstraintSet create(FieldState fieldState, Composer composer, int changed);
}
