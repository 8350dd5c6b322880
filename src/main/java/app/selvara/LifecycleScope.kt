/*
 * Holds the bindings a presenter makes inside one lifecycle state. Only three members are
 * abstract: installFeature sends each value to a feature as an intent, subscribe hands each
 * untyped value to a suspending consumer, and renderView passes each value to a view. Every other
 * member calls one of these, directly or through collect, so an implementation supplies just those
 * three and decides how long collection runs. The many other names are aliases, written either as
 * plain functions that take the flow first or as extensions on the flow; a few of them return the
 * scope so calls can be chained.
 */
package app.selvara

import app.feature.state.Feature
import app.header.content.EventSink
import kotlinx.coroutines.flow.Flow

/**
 * What a presenter binds while its lifecycle is in a state: each flow subscribed here is collected
 * until the lifecycle leaves that state, then collection stops.
 */
interface LifecycleScope {

    /**
     * Every value of the flow becomes an intent of the feature.
     */
    fun <T> Flow<T>.installFeature(feature: Feature<in T, *, *>)

    /**
     * This is the only untyped way in: values arrive as Any?, and collect below restores their
     * type, so the typed consumer forms all pass through collect instead of calling this directly.
     */
    fun Flow<*>.subscribe(consumer: suspend (Any?) -> Unit)

    /**
     * Named subscribeFlow on the JVM because the Flow<*>.subscribe extension above compiles to a
     * method with the same parameters, a flow and a suspend function. The suppression lets the
     * annotation stand on an interface member that can be overridden.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("subscribeFlow")
    fun <T> subscribe(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    /**
     * Every value of the flow is rendered by the view.
     */
    fun <T> Flow<T>.renderView(viewRenderer: EventSink<in T>)

    /**
     * Turns the untyped subscribe into a typed one. The flow is a Flow<T>, so each value it emits
     * is a T; the cast, unchecked under erasure, only gives that type back to the consumer.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> collect(flow: Flow<T>, consumer: suspend (T) -> Unit) {
        // Inside the interface this call resolves to the member extension subscribe, the abstract
        // one an implementation provides.
        flow.subscribe { value -> consumer(value as T) }
    }

    /**
     * Every value of the flow is rendered by the view.
     */
    fun <T> bind(flow: Flow<T>, view: EventSink<in T>) {
        flow.renderView(view)
    }

    /**
     * Every value of the flow becomes an intent of the feature.
     */
    fun <T> bind(flow: Flow<T>, feature: Feature<T, *, *>) {
        flow.installFeature(feature)
    }

    /**
     * Every state of the flow is rendered by the view.
     */
    fun <T> collectState(flow: Flow<T>, view: EventSink<in T>) {
        flow.renderView(view)
    }

    /*
     * The same bindings in the forms some presenters write them: on the flow (bindTo, collectInto,
     * sendTo, collectIn) or with the flow first (collectInto, collectIn, sendTo, bindTo). The forms
     * with the flow first return this scope, so bindings can be chained.
     */

    fun <T> Flow<T>.bindTo(view: EventSink<in T>) = renderView(view)

    /**
     * Renamed for the JVM because the Flow<T>.renderTo(view) extension further down takes the same
     * flow and view and would compile to the same method.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("renderFlowTo")
    fun <T> renderTo(flow: Flow<T>, viewState: EventSink<in T>) = flow.renderView(viewState)

    /**
     * The parameter is Feature<in T, ...>, so the feature's intent type may be a supertype of T; a
     * Flow<String> can feed a feature of Any intents.
     */
    fun <T> launchEffects(flow: Flow<T>, feature: Feature<in T, *, *>) = flow.installFeature(feature)

    /**
     * Renamed for the JVM to avoid a clash with the Flow<T>.collectEach(consumer) extension, which
     * compiles to the same parameters.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("collectEachOf")
    fun <T> collectEach(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    /**
     * Marked infix so a presenter can write state bindView view; bindFeature below does the same
     * for features.
     */
    infix fun <T> Flow<T>.bindView(view: EventSink<in T>) = renderView(view)

    infix fun <T> Flow<T>.bindFeature(feature: Feature<in T, *, *>) = installFeature(feature)

    /** The same as [bind], under the name some presenters use. */
    fun <T> Flow<T>.bindCollect(consumer: suspend (T) -> Unit) = collect(this, consumer)

    /** The same as [bindToFeature], under the name some presenters use. */
    fun <T> launchInScope(flow: Flow<T>, feature: Feature<in T, *, *>) = flow.installFeature(feature)

    /** The same as [bindToView], under the name some presenters use. */
    fun <T> launchOnStarted(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    /**
     * Each value of the flow runs the block with the value as receiver.
     */
    fun <T> launch(flow: Flow<T>, block: suspend T.() -> Unit) = collect(flow) { it.block() }

    fun <T> observe(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> Flow<T>.render(view: EventSink<in T>) = renderView(view)

    fun <T> Flow<T>.bindTo(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.bindTo(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.collectWith(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.collectWith(view: EventSink<in T>) = renderView(view)

    /**
     * Renamed collectFlowWith for the JVM because the Flow<T>.collectWith(view) extension just
     * above has the same compiled parameters.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("collectFlowWith")
    fun <T> collectWith(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    fun <T> collectEventsTo(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> Flow<T>.collectFor(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.bind(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.collectInto(view: EventSink<in T>) = renderView(view)

    fun <T> Flow<T>.collectInto(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.sendTo(view: EventSink<in T>) = renderView(view)

    fun <T> Flow<T>.sendTo(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> launchOnCreated(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> Flow<T>.collectIn(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.collectIn(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.collectIt(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.collectOn(view: EventSink<in T>) = renderView(view)

    fun <T> Flow<T>.connectTo(view: EventSink<in T>) = renderView(view)

    fun <T> Flow<T>.connectTo(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.collectEach(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.collectTo(view: EventSink<in T>) = renderView(view)

    /**
     * This extension shares the name collect with Flow's own member, which takes a FlowCollector.
     * A member wins whenever its argument fits, so this extension is reached only with an
     * EventSink argument.
     */
    fun <T> Flow<T>.collect(into: EventSink<in T>) = renderView(into)

    fun <T> Flow<T>.collectBy(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.collectBy(consumer: suspend (T) -> Unit) = collect(this, consumer)

    /**
     * Returns the scope so bindings chain. For example, collectInto(state,
     * view).collectIn(effects, feature).bindTo(events) { handle(it) } binds three flows in one
     * expression.
     */
    fun <T> collectInto(flow: Flow<T>, view: EventSink<in T>): LifecycleScope {
        flow.renderView(view)
        return this
    }

    fun <T> collectInto(flow: Flow<T>, feature: Feature<in T, *, *>): LifecycleScope {
        flow.installFeature(feature)
        return this
    }

    fun <T> collectIn(flow: Flow<T>, view: EventSink<in T>): LifecycleScope {
        flow.renderView(view)
        return this
    }

    fun <T> collectIn(flow: Flow<T>, feature: Feature<in T, *, *>): LifecycleScope {
        flow.installFeature(feature)
        return this
    }

    /**
     * The collectIn overloads differ only in their second argument, a view, a feature or a suspend
     * lambda, so the type of that argument picks which binding runs.
     */
    fun <T> collectIn(flow: Flow<T>, consumer: suspend (T) -> Unit): LifecycleScope {
        collect(flow, consumer)
        return this
    }

    fun <T> Flow<T>.renderTo(view: EventSink<in T>) = renderView(view)

    fun <T> launchOnStarted(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> collectFor(flow: Flow<T>, forView: EventSink<in T>) = flow.renderView(forView)

    fun <T> Flow<T>.collectAction(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> Flow<T>.dispatchTo(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.dispatchIn(feature: Feature<in T, *, *>) = installFeature(feature)

    fun <T> Flow<T>.bindEach(consumer: suspend (T) -> Unit) = collect(this, consumer)

    fun <T> bindToConsumer(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> bindToHandler(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> renderInto(flow: Flow<T>, receiver: EventSink<in T>) = flow.renderView(receiver)

    fun <T> bindToFeature(flow: Flow<T>, feature: Feature<in T, *, *>) = flow.installFeature(feature)

    fun <T> bindToStore(flow: Flow<T>, store: Feature<in T, *, *>) = flow.installFeature(store)

    fun <T> collectFlow(flow: Flow<T>, collector: EventSink<in T>) = flow.renderView(collector)

    fun <T> collectFlowIn(flow: Flow<T>, collector: Feature<in T, *, *>) = flow.installFeature(collector)

    fun <T> collectWhileAwake(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    fun <T> consumeAll(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> bindToView(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    /**
     * Like collectWhenStarted and collectOnResume, this renders within whatever state the scope
     * was opened for; the name chooses no lifecycle state of its own.
     */
    fun <T> collectOnStarted(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    fun <T> collectWhenStarted(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    fun <T> collectWhenCreated(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> collectOnCreated(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> collectOnCreated(flow: Flow<T>, store: Feature<in T, *, *>) = flow.installFeature(store)

    fun <T> collectOnResume(flow: Flow<T>, contract: EventSink<in T>) = flow.renderView(contract)

    fun <T> collectOnStart(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    fun <T> collectWithFeature(flow: Flow<T>, feature: Feature<in T, *, *>) = flow.installFeature(feature)

    fun <T> collectWithView(flow: Flow<T>, view: EventSink<in T>) = flow.renderView(view)

    /**
     * The flow-first sendTo returns the scope for chaining, while the Flow<T>.sendTo extensions
     * return whatever renderView or installFeature returns.
     */
    fun <T> sendTo(flow: Flow<T>, feature: Feature<in T, *, *>): LifecycleScope {
        flow.installFeature(feature)
        return this
    }

    fun <T> render(flow: Flow<T>, view: EventSink<in T>): LifecycleScope {
        flow.renderView(view)
        return this
    }

    fun <T> bindTo(flow: Flow<T>, view: EventSink<in T>): LifecycleScope {
        flow.renderView(view)
        return this
    }

    fun <T> bindTo(flow: Flow<T>, consumer: suspend (T) -> Unit): LifecycleScope {
        collect(flow, consumer)
        return this
    }

    infix fun <T> Flow<T>.collectAndConsumeBy(consumer: suspend (T) -> Unit) = collect(this, consumer)

    /**
     * Renamed for the JVM because the Flow<T>.dispatchIn(feature) extension above would compile to
     * the same method.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("dispatchFlowIn")
    fun <T> dispatchIn(flow: Flow<T>, feature: Feature<in T, *, *>) = flow.installFeature(feature)

    fun <T> Flow<T>.forward(feature: Feature<in T, *, *>) = installFeature(feature)

    /**
     * Collects through collect like the other consumer forms; nothing here sets a start mode of
     * its own.
     */
    fun <T> launchWithUndispatchedCollect(flow: Flow<T>, consumer: suspend (T) -> Unit) = collect(flow, consumer)

    /**
     * Renamed observeFlow for the JVM, since the plain observe(flow, consumer) above has the same
     * parameters once compiled.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("observeFlow")
    fun <T> Flow<T>.observe(consumer: suspend (T) -> Unit) = collect(this, consumer)
}
