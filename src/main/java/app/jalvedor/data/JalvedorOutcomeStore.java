/*
 * Suspending store contract for Jalvedor outcomes. It counts and lists outcomes by processing
 * state, marks them for removal, applies single changes and bulk updates, and exposes both a Flow
 * and a state snapshot. The nested Defaults class supplies Kotlin default arguments for
 * activeOutcomesCount and markSuspendedOutcomesToRemove.
 */
package app.jalvedor.data;

import jalvedor.JalvedorFacade;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.collections.CollectionsKt;

import pm.tech.block.subs.jalvedor_v2.common.network.TradingStatus;

public interface JalvedorOutcomeStore {

    Object activeOutcomesCount(List<? extends JalvedorFacade.Outcome.ProcessingState> list, Continuation c);

    Object applyChange(JalvedorOutcomeStorageDto jalvedorOutcomeStorageDto, Continuation c);

    Object clear(Continuation c);

    Flow getFlow();

    Object getState(Continuation c);

    Object markOutcomesToRemove(List list, JalvedorFacade.Outcome.ProcessingState processingState, Continuation c);

    /**
     * i is an int status code; Defaults fills it from TradingStatus.Opened when it is omitted.
     */
    Object markSuspendedOutcomesToRemove(int i, JalvedorFacade.Outcome.ProcessingState processingState, Continuation c);

    Object outcomesToRemove(List<? extends JalvedorFacade.Outcome.ProcessingState> list, Continuation c);

    Object updateOutcomes(String str, int i, List list, int i2, Integer num, int i3, Continuation c);

    /**
     * Each helper takes a bit mask of omitted arguments and an extra Object. A non-null Object
     * means a super call, which is rejected before any default is applied.
     */
    public static abstract class Defaults {

        public static Object activeOutcomesCount(JalvedorOutcomeStore jalvedorOutcomeStore, List<? extends JalvedorFacade.Outcome.ProcessingState> list, Continuation c, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: activeOutcomesCount");
            }
            // When bit 1 is set, the states list becomes ADDING and NONE before delegating to the
            // store.
            if ((i & 1) != 0) {
                list = CollectionsKt.listOf(new JalvedorFacade.Outcome.ProcessingState[]{
                        JalvedorFacade.Outcome.ProcessingState.ADDING,
                        JalvedorFacade.Outcome.ProcessingState.NONE
                });
            }
            return jalvedorOutcomeStore.activeOutcomesCount(list, c);
        }

        public static Object markSuspendedOutcomesToRemove(JalvedorOutcomeStore jalvedorOutcomeStore, int i, JalvedorFacade.Outcome.ProcessingState processingState, Continuation c, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: markSuspendedOutcomesToRemove");
            }
            // The bits are independent: i2=3 replaces both the code (TradingStatus.Opened's code)
            // and the state (DELETING), i2=2 replaces only the state, and i2=0 replaces neither.
            if ((i2 & 1) != 0) {
                i = TradingStatus.Opened.getCode();
            }
            if ((i2 & 2) != 0) {
                processingState = JalvedorFacade.Outcome.ProcessingState.DELETING;
            }
            return jalvedorOutcomeStore.markSuspendedOutcomesToRemove(i, processingState, c);
        }
    }
}
