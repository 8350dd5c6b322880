package pm.tech.block.games.launch

/** The game launch feature, under the name its block factory keeps it by. */
typealias GameLaunchStore = GameLaunchFeature
