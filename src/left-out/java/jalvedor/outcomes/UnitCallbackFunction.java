package jalvedor.outcomes;

import kotlin.jvm.functions.Function1;

public final class UnitCallbackFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The argument goes only to u_2.a; unitCallback always gets null.
        androidx.appcompat.app.u_2.a(obj);
        return JalvedorOutcomesBlockFactory.unitCallback(null);
    }
}
