/*
 * Turns a header button state into a UI event. The public toState only delegates to convert.
 * convert tests the button's subtype in a fixed order: Refresh, HiddenButton, DisabledButton, then
 * Executable. Because of this order, a button that matches an earlier case never reaches a later
 * branch.
 */
package casino.header;

import app.lazy.LazyRuntimeException;

import app.ui.state.UiEvent;

import casino.header.CasinoHeaderFeature.HeaderIntent.SetHeaderState.HeaderButton;

public abstract class InputStateMapper {

	public final static UiEvent toState(final HeaderButton button) {
		return convert(button);
	}

	private static final UiEvent convert(final HeaderButton button) {
		if (button instanceof HeaderButton.ButtonState.Refresh) {
			// The refresh event carries the button's loading flag, so a loading Refresh button
			// becomes a loading RefreshEvent.
			return new UiEvent.SimpleEvent.RefreshEvent(((HeaderButton.ButtonState.Refresh) button).isLoading());
		}
		if (button instanceof HeaderButton.ButtonState.HiddenButton) {
			return UiEvent.SimpleEvent.Idle.INSTANCE;
		}
		if (button instanceof HeaderButton.ButtonState.DisabledButton) {
			return UiEvent.SimpleEvent.Stopped.INSTANCE;
		}
		// Any button that matches none of the four cases ends in LazyRuntimeException instead of
		// an event.
		if (!(button instanceof HeaderButton.Executable)) {
			throw new LazyRuntimeException();
		}
		HeaderButton.Executable executableButton = (HeaderButton.Executable) button;
		return new UiEvent.ExecutableEvent(executableButton.getTitle(), executableButton.getPayload());
	}
}
