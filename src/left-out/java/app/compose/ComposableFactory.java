package app.compose;

import androidx.compose.runtime.Composer;

import fieldstate.FieldState;

import layout.FilterViewState;

public interface ComposableFactory {
    /**
     * Compose-style signature: the caller passes its Composer and the changed bitmask.
     */
    FilterViewState create(FieldState fieldState, Composer composer, int changed);
}
