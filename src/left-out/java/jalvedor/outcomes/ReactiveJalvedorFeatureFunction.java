package jalvedor.outcomes;

import kotlin.jvm.functions.Function1;

public final class ReactiveJalvedorFeatureFunction implements Function1 {
    public final JalvedorOutcomesBlockFactory factory;

    public ReactiveJalvedorFeatureFunction(JalvedorOutcomesBlockFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(Object obj) {
        JalvedorOutcomesBlockFactory blockFactory = this.factory;
        // The argument goes only to u_2.a and never reaches the provider, which always receives
        // null.
        androidx.appcompat.app.u_2.a(obj);
        return JalvedorOutcomesBlockFactory.provideReactiveJalvedorFeature(blockFactory, null);
    }
}
