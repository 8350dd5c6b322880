package features

/** The node-scoped feature store, under the name this package's users import. */
typealias FeatureRegistry = app.noderegistry.FeatureRegistry
