/*
 * Helpers that act on an EventsState only when it is the Loaded case: mapLoaded transforms it and
 * otherwise returns it unchanged, onLoaded runs a side effect, and mapLoadedOrNull returns the
 * block's result or null. Each public method delegates to a private twin.
 */
package app.renvotec;

import kotlin.jvm.functions.Function1;

public abstract class StateExtensions {
  public static final EventsFeature.EventsState mapLoaded(EventsFeature.EventsState $this$mapLoaded,
          Function1 block) {
    return applyIfLoaded($this$mapLoaded, block);
  }

  public static final void onLoaded(EventsFeature.EventsState $this$onLoaded, Function1 block) {
    invokeIfLoaded($this$onLoaded, block);
  }

  public static final Object mapLoadedOrNull(EventsFeature.EventsState $this$mapLoadedOrNull,
          Function1 block) {
    return invokeIfLoadedOrNull($this$mapLoadedOrNull, block);
  }

  private static final EventsFeature.EventsState applyIfLoaded(EventsFeature.EventsState $this$applyIfLoaded,
          Function1 block) {
    // Non-Loaded states, including null, skip the block and pass through as they are.
    Object result = $this$applyIfLoaded instanceof EventsFeature.EventsState.Loaded ? block.invoke($this$applyIfLoaded) : $this$applyIfLoaded;

    // The block's result must itself be an EventsState, or this cast throws ClassCastException.
    return (EventsFeature.EventsState) result;
  }

  private static final void invokeIfLoaded(EventsFeature.EventsState $this$invokeIfLoaded,
          Function1 block) {
    if($this$invokeIfLoaded instanceof EventsFeature.EventsState.Loaded) {
      block.invoke($this$invokeIfLoaded);
    }

  }

  private static final Object invokeIfLoadedOrNull(EventsFeature.EventsState $this$invokeIfLoadedOrNull,
          Function1 block) {
    if($this$invokeIfLoadedOrNull instanceof EventsFeature.EventsState.Loaded) {
      return block.invoke($this$invokeIfLoadedOrNull);
    }

    return null;
  }
}
