package app.jalvedor.preview;

import kotlin.jvm.functions.Function1;

import pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2BlockFactory;

public final class JalvedorPreviewInvoker implements Function1 {
    public final JalvedorPreviewV2BlockFactory blockFactory;


    public JalvedorPreviewInvoker(JalvedorPreviewV2BlockFactory blockFactory) {
        this.blockFactory = blockFactory;
    }

    @Override
    public final Object invoke(Object value) {
        // The input value is used only by this call; it has no effect on what is returned.
        // The stored factory is always passed with a null second argument.
        return JalvedorPreviewV2BlockFactory.reactiveFeatureFor(blockFactory, null);
    }

}
