package backpress

import com.bumble.appyx.core.navigation.backpresshandlerstrategies.BaseBackPressHandlerStrategy
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.Pop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pm.tech.navigation.implementation.helper.PopModal

/**
 * Back on the root stack: closes what is shown over the others (a modal or bottom sheet) first,
 * then pops a pushed element. With neither, back is left to the activity.
 */
class RootBackPressHandler<NavTarget : Any> :
    BaseBackPressHandlerStrategy<NavTarget, BackStack.State>() {

    override val canHandleBackPressFlow: Flow<Boolean> by lazy {
        navModel.elements.map { elements ->
            PopModal<NavTarget>().isApplicable(elements) || Pop<NavTarget>().isApplicable(elements)
        }
    }

    override fun onBackPressed() {
        val popModal = PopModal<NavTarget>()
        if (popModal.isApplicable(navModel.elements.value)) {
            navModel.accept(popModal)
        } else {
            navModel.accept(Pop())
        }
    }
}
