package jalvedor.outcomes;

import kotlin.jvm.functions.Function1;

public final class UnitCallbackFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The argument is not used; unitCallback always gets null.
        return JalvedorOutcomesBlockFactory.unitCallback(null);
    }
}
