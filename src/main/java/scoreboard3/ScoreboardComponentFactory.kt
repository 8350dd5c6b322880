/*
 * Builds one scoreboard list item: a new view paired with a presenter that joins the shared
 * features to an adapter created from the call's arguments, both returned in a Node.
 */
package scoreboard3

import app.component.Node
import app.markets.EventViewContract
import scoreboard.ScoreboardMappingFactory as ScoreboardAdapter
import scoreboard.ScoreboardMapper

internal class ScoreboardComponentFactory(
    private val scoreboardFeature: ScoreboardFeature,
    private val marketsListFeature: EventViewContract,
    private val scoreboardAdapter: ScoreboardAdapter,
) {
    fun build(
        args: Args
    ): Node {
        val view = ScoreboardViewImpl()
        val presenter = ScoreboardPresenter(
            view = view,
            scoreboardFeature = scoreboardFeature,
            marketsListFeature = marketsListFeature,
            scoreboardAdapter = scoreboardAdapter.create(args.scoreboardArgs)
        )
        return Node(
            plugins = listOf(presenter),
            listItemNodeView = view
        )
    }

    /**
     * Carries the mapper arguments that the adapter's create call turns into this node's mapping.
     */
    data class Args(val scoreboardArgs: ScoreboardMapper.ScoreboardArgs)
}
