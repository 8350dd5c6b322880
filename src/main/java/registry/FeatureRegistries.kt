package registry

/** Holder under which some users name the node-scoped feature store. */
object FeatureRegistries {
    typealias FeatureRegistry = app.noderegistry.FeatureRegistry
}
