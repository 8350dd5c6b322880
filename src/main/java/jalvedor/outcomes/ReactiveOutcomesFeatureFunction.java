package jalvedor.outcomes;

import kotlin.jvm.functions.Function1;

public final class ReactiveOutcomesFeatureFunction implements Function1 {
    public final JalvedorOutcomesBlockFactory factory;

    public ReactiveOutcomesFeatureFunction(JalvedorOutcomesBlockFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(Object obj) {
        JalvedorOutcomesBlockFactory blockFactory = this.factory;
        // The argument is not used and never reaches the provider, which always receives
        // null.
        return JalvedorOutcomesBlockFactory.provideReactiveOutcomesFeature(blockFactory, null);
    }
}
