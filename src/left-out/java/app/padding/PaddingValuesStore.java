package app.padding;

import C9.B_2;
import C9.S_2;

import kotlin.Unit;

public final class PaddingValuesStore implements PaddingValuesSink, FlowHolder {

    /**
     * Seeded with the shared zero padding from PaddingValues.COMPANION.
     */
    private final B_2 state = S_2.a(PaddingValues.COMPANION.getZero());

    @Override
    public Object emitPaddingValues(PaddingValues paddingValues, Z8.b_2 continuation) {
        Object emit = getFlow().emit(paddingValues, continuation);
        // Any result other than a9.b_2.f() is replaced by Unit.
        return emit == a9.b_2.f() ? emit : Unit.a;
    }

    @Override
    public B_2 getFlow() {
        return this.state;
    }
}
