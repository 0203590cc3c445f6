package app.navigation.scope

/**
 * What a destination's buildDependencies() and rememberScopeHolder() hand out: the holder of the
 * dependencies given to one destination. DependencyContainer is the implementation; callers cast
 * to it to resolve a dependency by type.
 */
interface ScopeHolder
