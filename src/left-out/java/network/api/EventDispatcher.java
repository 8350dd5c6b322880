/*
 * Wraps a SportsJalsaTroNodeFactory as a one-argument function. Its invoke ignores the argument
 * and returns createJalvedorOutcomesFeature(owner, null).
 */
package network.api;


import kotlin.jvm.functions.Function1;

import pm.tech.block.sports_league_events.SportsJalsaTroNodeFactory;

public final class EventDispatcher implements Function1 {

    public EventDispatcher(SportsJalsaTroNodeFactory owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        SportsJalsaTroNodeFactory owner = this.owner;
        return SportsJalsaTroNodeFactory.createJalvedorOutcomesFeature(owner, null);
    }

    /**
     * Set once by the constructor and read on each invoke.
     */
    public final SportsJalsaTroNodeFactory owner;
}
