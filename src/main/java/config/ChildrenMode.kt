package config

/**
 * How a node with child blocks lays them out in the list: Default adds every child's items in the
 * order of its nav model; Custom leaves it to the node's own itemListView.
 */
enum class ChildrenMode {
    Default,
    Custom,
}
