/*
 * Builds per-event stores on top of a generic feature. At start, the bootstrapper sends an initial
 * load action to the executor. The executor calls the event-info API, pushes a header model, sends
 * messages to the reducer and posts effects. The reducer only turns messages into states and keeps
 * the state's event id. A reload first resets the state to Loading, then runs the same load path
 * as the initial action.
 */
package sportevent2

import app.component.param.createAction
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Consumer
import header.Header
import header.Host2HeaderEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import app.params.SportsBookActionParams
import sport.event.info.EventInfoApi
import sportevent2.SportEventInfoContract.Effect
import sportevent2.SportEventInfoContract.Intent
import sportevent2.SportEventInfoContract.State
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

/**
 * Информация о спортивном событии.
 */

internal class SportEventInfoProvider(
 private val featureFactory: FeatureFactory,
 private val api: EventInfoApi,
 private val host2HeaderEmitter: Host2HeaderEmitter,
 private val openTournamentAction: BehaviorConfig,
) {

 /**
  * The default context is built on each call, so every store gets its own SupervisorJob. If
  * autoStart is false, nothing loads until start() is called.
  */
 fun createStore(
  mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
  eventId: String,
  autoStart: Boolean = true
 ): SportEventInfoContract = SportEventInfoStore(
  eventId = eventId,
  context = mainContext,
  autoStart = autoStart
 )

 /**
  * Messages are the reducer's only input, and only EventInfoHandler sends them.
  */
 private sealed interface Message {
  data object EventInfoLoading : Message
  data class EventInfoLoadedSuccess(val eventInfo: SportEventInfoResponse) : Message
  data class EventInfoLoadingFailed(val error: NetworkError<Unit>) : Message
 }

 private sealed interface Action {
  data class LoadInitial(val eventId: String) : Action
 }

 /**
  * Delegates every contract member to the feature. The feature starts in Loading for the given
  * event id.
  */
 private inner class SportEventInfoStore(
  eventId: String,
  context: CoroutineContext,
  autoStart: Boolean
 ) : SportEventInfoContract {

  private val feature = featureFactory.create(
   name = "SportEventInfoFeature",
   initialState = State.Loading(eventId),
   bootstrapper = LoadAction(eventId, context),
   executor = EventInfoHandler(context),
   reducer = EventInfoReducer(),
   autoStart = autoStart
  )

  override val state: State
   get() = feature.state

  override fun start() = feature.start()
  override fun cancel() = feature.cancel()
  override fun subscribe(consumer: Consumer<State>) = feature.subscribe(consumer)
  override fun observe(consumer: Consumer<Effect>) = feature.observe(consumer)

  override fun accept(intent: Intent) = feature.accept(intent)
 }

 private inner class LoadAction(
  private val eventId: String,
  mainContext: CoroutineContext
 ) : ScopedRelayHolder<Action>(mainContext) {
  /**
   * Each invocation sends one LoadInitial action, which EventInfoHandler.onAction receives.
   */
  override fun invoke() = send(Action.LoadInitial(eventId))
 }

 private inner class EventInfoReducer : Reducer<State, Message> {
  /**
   * Only the payload is replaced and the current state's event id is kept. For example,
   * Error("42") followed by EventInfoLoadedSuccess becomes Loaded("42", info).
   */
  override fun State.reduce(msg: Message): State {
   return when (msg) {
    is Message.EventInfoLoading -> {
     State.Loading(eventId = eventId)
    }

    is Message.EventInfoLoadedSuccess -> {
     State.Loaded(eventId = eventId, eventInfo = msg.eventInfo)
    }

    is Message.EventInfoLoadingFailed -> {
     State.Error(eventId = eventId, error = msg.error)
    }
   }
  }
 }

 private inner class EventInfoHandler(
  mainContext: CoroutineContext
 ) : CallbackExecutor<Intent, Action, State, Message, Effect>(mainContext) {

  override fun onAction(action: Action, getState: () -> State) {
   when (action) {
    is Action.LoadInitial -> launchLoad(getState)
   }
  }

  override fun onIntent(intent: Intent, getState: () -> State) {
   when (intent) {
    // The Loading message and OnLoading effect go out synchronously, before the request starts, so
    // observers see the reset first.
    Intent.Reload -> {
     sendMessage(Message.EventInfoLoading)
     postNews(Effect.OnLoading)
     launchLoad(getState)
    }
   }
  }

  /**
   * The event id is read from the state when the coroutine runs. Each call launches an independent
   * request in the executor's scope.
   */
  private fun launchLoad(getState: () -> State) {
   scope.launch {
    api.getSportEventInfo(getState().eventId).also { success ->
     if (success is MwResult.SuccessResult) {
      val eventInfo = success.result
      // emitHeader suspends, so the header is pushed before the state becomes Loaded and before
      // OnLoaded is posted.
      emitHeader(eventInfo)
      sendMessage(Message.EventInfoLoadedSuccess(eventInfo))
      postNews(Effect.OnLoaded(eventInfo))
     }
     if (success is MwResult.ErrorResult) {
      val error = success.result
      sendMessage(Message.EventInfoLoadingFailed(error))
      // Only an HttpError with code 404 counts as not found. Any other error, including a non-HTTP
      // one, posts Unknown.
      val notFoundEffect = ((error as? NetworkError.HttpError)?.code == 404)
      if (notFoundEffect) {
       postNews(Effect.ErrorEffect.EventNotFounded)
      } else {
       postNews(Effect.ErrorEffect.Unknown)
      }
     }
    }
   }
  }

  private suspend fun emitHeader(response: SportEventInfoResponse) {
   // The subtitle joins the category and tournament names. For example, "England" and "Premier
   // League" give "England. Premier League". The action wraps openTournamentAction with the sport
   // id, a one-element tournament id list and "prematch".
   val model = Header.HeaderModel(
    response.sportTranslation,
    "${response.category.name}. ${response.tournament.name}",
    createAction(
     openTournamentAction,
     SportsBookActionParams.create(
      response.sportId,
      listOf(response.tournament.id),
      "prematch"
     )
    )
   )
   host2HeaderEmitter.emit(model)
  }
 }
}
