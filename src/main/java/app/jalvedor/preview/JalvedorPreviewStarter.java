/*
 * Ignores its input and returns the factory's acknowledgeEvent result for a null argument.
 */
package app.jalvedor.preview;

import kotlin.jvm.functions.Function1;

import pm.tech.block.jalvedor.preview.v2.JalvedorPreviewV2BlockFactory;

public final class JalvedorPreviewStarter implements Function1 {


    @Override
    public final Object invoke(Object value) {
        return JalvedorPreviewV2BlockFactory.acknowledgeEvent(null);
    }

}
