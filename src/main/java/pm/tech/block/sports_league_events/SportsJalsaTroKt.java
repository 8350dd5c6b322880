/*
 * Extension helpers that run a block only when a JalsaTroFeature.State is Loaded, and pass the
 * Loaded instance to that block; each public function delegates to a private twin. The three
 * helpers differ only in what they return: mapEvent returns the block's new state, runIfEvent
 * discards the block's result, and letEvent returns whatever the block produced.
 */
package pm.tech.block.sports_league_events;

import kotlin.jvm.functions.Function1;

public abstract class SportsJalsaTroKt {
    public static final JalsaTroFeature.State mapEvent(JalsaTroFeature.State $this$mapEvent, Function1 block) {
        return mapEventInternal($this$mapEvent, block);
    }

    public static final void runIfEvent(JalsaTroFeature.State $this$runIfEvent, Function1 block) {
        runEventInternal($this$runIfEvent, block);
    }

    public static final Object letEvent(JalsaTroFeature.State $this$letEvent, Function1 block) {
        return letEventInternal($this$letEvent, block);
    }

    private static final JalsaTroFeature.State mapEventInternal(JalsaTroFeature.State $this$mapEventInternal, Function1 block) {
        JalsaTroFeature.State state;
        JalsaTroFeature.State loadedState;
        if ($this$mapEventInternal instanceof JalsaTroFeature.State.Loaded) {
            loadedState = (JalsaTroFeature.State.Loaded) $this$mapEventInternal;
            // The block's result is cast to State, so the block must return a State; a Loaded
            // input may be replaced by any state.
            state = (JalsaTroFeature.State) block.invoke(loadedState);
        } else {
            // States that are not Loaded pass through unchanged, and the block is never invoked.
            state = $this$mapEventInternal;
        }
        return state;
    }

    private static final void runEventInternal(JalsaTroFeature.State $this$runEventInternal, Function1 block) {
        JalsaTroFeature.State.Loaded loadedState;
        if ($this$runEventInternal instanceof JalsaTroFeature.State.Loaded) {
            loadedState = (JalsaTroFeature.State.Loaded) $this$runEventInternal;
            block.invoke(loadedState);
        }
    }

    private static final Object letEventInternal(JalsaTroFeature.State $this$letEventInternal, Function1 block) {
        JalsaTroFeature.State.Loaded loadedState;
        if ($this$letEventInternal instanceof JalsaTroFeature.State.Loaded) {
            loadedState = (JalsaTroFeature.State.Loaded) $this$letEventInternal;
            return block.invoke(loadedState);
        }
        // Null here means the state was not Loaded, though a block may also return null itself.
        return null;
    }
}
