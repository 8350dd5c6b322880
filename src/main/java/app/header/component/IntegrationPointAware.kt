package app.header.component

/**
 * A part of a node (a presenter or controller) that is handed its node's integration point when
 * the node is built, and starts activities or finishes the node through it.
 */
interface IntegrationPointAware : IntegrationHost
