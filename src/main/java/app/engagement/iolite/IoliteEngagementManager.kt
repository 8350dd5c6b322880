/*
 * Turns loaded engagement messages into Catfish engagements while the user is signed in and
 * nothing holds the lock, and keeps the latest one for a caller to take. The init block watches
 * the auth status and, when signed in, runs messages(), which pairs the debounced lock state with
 * the loader's messages and maps eligible ones to Engagement. Each new engagement gets an
 * impression tracked and is stored in stateFlow. Callers take it with getEngagement and report the
 * outcome through accept, which tracks the click or hide and notifies the loader.
 */
package app.engagement.iolite

import account.session.AuthSessionStore
import app.engagement.iolite.CatfishEngagementManager.Engagement
import app.engagement.iolite.CatfishEngagementManager.EngagementEvent
import engagement.EngagementLoader
import app.engagement.lock.BalanceView
import app.engagement.lock.CashierV2View
import app.engagement.lock.LockCounter
import app.platform.DefaultScope
import popup.PopupType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import pm.tech.core.engagement.impl.iolite.network.loader.DtoNextMessage
import pm.tech.core.engagement.impl.iolite.network.tracker.EngagementClickedPayload
import pm.tech.core.engagement.impl.iolite.network.tracker.EngagementTracker
import pm.tech.core.utils_date_time.serialization.toParsedDate

class IoliteEngagementManager(

    private val lockCounter: LockCounter,

    private val ioliteEngagementLoader: EngagementLoader,

    private val ioliteEngagementTracker: EngagementTracker,

    private val coroutineScope: CoroutineScope,

    private val authManager: AuthSessionStore,

    ) : CatfishEngagementManager, BalanceView, CashierV2View {



    /**
     * Lock and unlock forward to lockCounter; while it reports locked, messages() drops every
     * message.
     */
    override fun unlock() {

        lockCounter.unlock()

    }



    override fun lock() {

        lockCounter.lock()

    }



    /**
     * Holds the pending engagement; null means none, and messages filters nulls out so subscribers
     * only see real engagements.
     */
    private val stateFlow = MutableStateFlow<Engagement?>(null)

    override val messages = stateFlow.asStateFlow().filterNotNull()



    /**
     * Builds a fresh LockCounter, so only lock calls made on this instance affect its lock state.
     */
    constructor(

        ioliteEngagementLoader: EngagementLoader,

        ioliteEngagementTracker: EngagementTracker,

        applicationCoroutineScope: DefaultScope,

        authManager: AuthSessionStore,

        ) : this(

        lockCounter = LockCounter(),

        ioliteEngagementLoader = ioliteEngagementLoader,

        ioliteEngagementTracker = ioliteEngagementTracker,

        coroutineScope = applicationCoroutineScope,

        authManager = authManager,

        )



    init {

        coroutineScope.launch {

            // flatMapLatest cancels the message pipeline when auth turns false and emits null
            // instead, which clears stateFlow on sign-out.
            authManager.getAuthStatus().flatMapLatest { isAuthenticated ->

                if (isAuthenticated) {

                    messages()

                } else {

                    flowOf(null)

                }

            }.distinctUntilChanged().collect {

                // Tracking runs in its own coroutine so a slow tracker call does not delay storing
                // the engagement; null values are not tracked.
                coroutineScope.launch { it?.let { ioliteEngagementTracker.trackImpression(it.engagementId) } }

                stateFlow.emit(it)

            }

        }

    }



    /**
     * Lock changes pass only after 1000 ms without another change, so a lock and unlock within
     * half a second yields just the final unlocked value. combine re-emits on either side, so a
     * message held back while locked is mapped again once unlocked.
     */
    private fun messages() = combine(lockCounter.lockedState().debounce(1000L), ioliteEngagementLoader.nextMessages) { locked, message ->

        locked to message

    }

        .mapNotNull { (locked, message) ->

            if (locked || message !is DtoNextMessage.CatfishDtoMessage) return@mapNotNull null



            // Image priority is background image, then icon, then NoImage; absent buttons become
            // an empty list and a missing expireAt gives a null expiration.
            Engagement(

                engagementId = message.id,

                title = message.body.title,

                description = message.body.description,

                image = if (message.body.backgroundImageSrc != null) {

                    Engagement.EngagementImage.BackgroundImage(message.body.backgroundImageSrc!!)

                } else if (message.body.iconSrc != null) {

                    Engagement.EngagementImage.Icon(message.body.iconSrc!!)

                } else {

                    Engagement.EngagementImage.NoImage

                },

                buttons = message.body.buttons?.map {

                    Engagement.Button(

                        it.id,

                        it.caption,

                        it.link,

                        if (it.highlighted) Engagement.Button.ButtonType.PRIMARY else Engagement.Button.ButtonType.SECONDARY

                    )

                } ?: emptyList(),

                expiration = message.expireAt?.toParsedDate()

            )

        }



    // Hands out the pending engagement once and clears it.
    override fun getEngagement(): Engagement? {

        // apply returns the value read before the assignment, so the caller gets the old
        // engagement while the state becomes null.
        return stateFlow.value.apply { stateFlow.value = null }

    }



    override fun accept(value: EngagementEvent?) {

        handleAction(value)

    }



    fun handleAction(action: EngagementEvent?) {

        coroutineScope.launch {

            if (action != null) {

                sendAction(action)

            }

            // The loader is told a Catfish popup was shown even when the event is null.
            ioliteEngagementLoader.onShown(

                engagementType = PopupType.CATFISH

            )

        }

    }



    private suspend fun sendAction(action: EngagementEvent) {

        // The when covers both event kinds, mapping a button click to its button id and a hide to
        // Hide.
        ioliteEngagementTracker.trackClick(

            action.engagementId,

            when (action) {

                is EngagementEvent.ButtonClicked -> EngagementClickedPayload.Action.ButtonClicked(action.buttonId)

                is EngagementEvent.Hide -> EngagementClickedPayload.Action.Hide

            }

        )

    }

}
