/*
 * Defines the tab bar feature's contract: a click comes in as a tab index, a switch goes out as a
 * position, and state lists each tab's selection and badge.
 */
package tabbar

import app.feature.state.Feature

interface TabBarFeature : Feature<TabBarFeature.Intent, TabBarFeature.State, TabBarFeature.Effect> {

	sealed interface Intent {
		data class OnTabClicked(val index: Int) : Intent
	}

	sealed interface Effect {
		data class SwitchTab(val position: Int) : Effect
	}

	data class State(
		val items: List<Tab>,
	) {
		data class Tab(
			val screenId: String,
			val isSelected: Boolean,
			val badgeConditions: List<String>,
			val showBadge: Boolean = false,
		)
	}
}
