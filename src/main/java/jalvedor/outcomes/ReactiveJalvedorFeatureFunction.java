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
        // The argument is not used and never reaches the provider, which always receives
        // null.
        return JalvedorOutcomesBlockFactory.provideReactiveJalvedorFeature(blockFactory, null);
    }
}
