/*
 * Connects to a server-sent event stream over OkHttp and sends subscribe, unsubscribe and connect
 * commands as JSON POSTs. openStream builds a connection URL that carries an encoded connect
 * payload and opens an EventSource. Each event is turned into an SseMessage by SseMessageParser,
 * using the subscriptions held in SubscriptionStorage, and emitted on a conflated flow. The
 * command methods serialize a payload; postCommand then wraps it as the key of an SsePostRequest,
 * posts it to the emulation endpoint and returns the HTTP status code. One lazily built
 * OkHttpClient serves both the stream and the commands.
 */
package app.sse.client

import app.sse.connection.ConnectionParams
import app.sse.model.ConnectCommand
import app.sse.model.EventsFeature
import app.sse.model.SseSubscription
import app.util.CallPolicy
import app.util.runWithOptionalTimeout
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import pm.tech.core.sse.client.great_sse_transport.entity.SseConnectRequestData
import pm.tech.core.sse.client.great_sse_transport.entity.SseMessage
import pm.tech.core.sse.client.great_sse_transport.entity.SseMessageData
import pm.tech.core.sse.client.great_sse_transport.entity.SsePostRequest
import pm.tech.core.sse.client.great_sse_transport.entity.SseSubscribeRequestData
import pm.tech.core.sse.client.great_sse_transport.entity.SseUnSubscribeRequestData
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class SseClient(
    private val loggingEnabled: Boolean,
    private val subscriptionStorage: SubscriptionStorage,
    interceptors: Set<@JvmSuppressWildcards Interceptor>,
    connectTimeout: Duration = 30.seconds,
    writeTimeout: Duration = 30.seconds,
    private val callPolicy: CallPolicy = DEFAULT_CALL_POLICY,
) : SseTransport {
    /**
     * Unknown keys are ignored so that server fields the entity classes lack do not fail decoding;
     * the same instance encodes every request and backs the parser.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }
    private val parser: SseParser = SseMessageParser(json)

    /**
     * Built on first use and then shared by the stream and every command, so the constructor's
     * timeouts and interceptors apply to both.
     */
    private val httpClient: OkHttpClient by lazy {
        buildHttpClient(connectTimeout, writeTimeout, interceptors)
    }

    override fun callPolicy(): CallPolicy = callPolicy

    override suspend fun openStream(input: ConnectionParams): Flow<SseMessage> =
        channelFlow {
            val request =
                Request
                    .Builder()
                    .url(buildConnectionUrl(input))
                    .build()

            val listener =
                object : EventSourceListener() {
                    override fun onOpen(
                        eventSource: EventSource,
                        response: Response,
                    ) {
                    }

                    override fun onEvent(
                        eventSource: EventSource,
                        id: String?,
                        type: String?,
                        data: String,
                    ) {
                        // The lambda reads the storage only when the parser needs it, so matching
                        // uses the subscriptions current when this event arrives, not those
                        // present when the stream opened.
                        val message =
                            parser.toEntity(
                                { subscriptionStorage.subscriptions.value },
                                id,
                                type,
                                data,
                            )
                        // Because conflate fuses into this channelFlow, the channel keeps only the
                        // latest element and trySend does not fail for lack of space; a slow
                        // collector simply skips older messages.
                        trySend(message)
                    }

                    override fun onClosed(eventSource: EventSource) {
                        // Closing the channel completes the flow normally and lets awaitClose
                        // below run its cleanup.
                        close()
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?,
                    ) {
                        // notify
                        trySend(
                            SseMessage.DisconnectMessage(SseMessageData.DisconnectData.DisconnectByInternalData(t)),
                        )
                        // The disconnect message is sent before closing so collectors learn why
                        // the stream stopped; the flow itself then completes without throwing.
                        close()
                    }
                }

            // newEventSource starts the request at once, which is why the listener has to be fully
            // built before this point.
            val eventSources = EventSources.createFactory(httpClient)
            val eventSource = eventSources.newEventSource(request, listener)

            // Runs when the listener closes the channel or when the collector is cancelled, and in
            // both cases stops the underlying connection.
            awaitClose {
                eventSource.cancel()
            }
        }.conflate()

    override suspend fun subscribe(
        input: SseSubscription,
        input2: EventsFeature,
        callPolicy: CallPolicy,
    ): SseCallResult {
        // The payload is encoded to a string here, and postCommand embeds that string as a field,
        // so it travels as escaped JSON inside the outer request body.
        val payload =
            SseSubscribeRequestData(
                data =
                    SseSubscribeRequestData.Data(
                        channel = input.channel,
                    ),
                id = input.id,
            )
        return postCommand(json.encodeToString(payload), input2, callPolicy)
    }

    override suspend fun unsubscribe(
        input: SseSubscription,
        input2: EventsFeature,
        callPolicy: CallPolicy,
    ): SseCallResult {
        val payload =
            SseUnSubscribeRequestData(
                data =
                    SseUnSubscribeRequestData.Data(
                        channel = input.channel,
                    ),
                id = input.id,
            )
        return postCommand(json.encodeToString(payload), input2, callPolicy)
    }

    override suspend fun connect(
        input: EventsFeature,
        callPolicy: CallPolicy,
    ): SseCallResult = postCommand(json.encodeToString(ConnectCommand.serializer(), ConnectCommand), input, callPolicy)

    private suspend fun postCommand(
        requestKey: String,
        input: EventsFeature,
        callPolicy: CallPolicy,
    ): SseCallResult =
        runWithOptionalTimeout(callPolicy) {
            // OkHttp's execute blocks the current thread until a response arrives or the call
            // times out; the continuation is resumed at most once, from inside this same block.
            suspendCancellableCoroutine { continuation ->
                val requestBody =
                    json
                        .encodeToString(
                            SsePostRequest(
                                sessionId = input.session,
                                nodeName = input.node,
                                key = requestKey,
                            ),
                        ).toRequestBody(MEDIA_TYPE_JSON)

                val request =
                    Request
                        .Builder()
                        .url("${input.connection.baseUrl}/realtime/emulation")
                        .post(requestBody)
                        .build()

                val call = httpClient.newCall(request)
                // Bounds the whole call at five seconds, which matters because the shared client's
                // read timeout is zero.
                call.timeout().timeout(5.seconds.inWholeNanoseconds, TimeUnit.NANOSECONDS)
                // Cancelling the coroutine cancels the HTTP call only if it has not already
                // been cancelled.
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }

                // On success the status code, for example 200 or 500, becomes the result. On
                // failure getOrThrow rethrows the exception out of this block to the caller. If
                // the continuation is no longer active, the outcome is dropped, failures included.
                runCatching {
                    FirebasePerfOkHttpClient.execute(call).use { response -> response.code }
                }.also {
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(SseCallResult(it.getOrThrow())))
                    }
                }
            }
        }

    private fun buildHttpClient(
        connectTimeout: Duration,
        writeTimeout: Duration,
        interceptors: Set<Interceptor>,
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(connectTimeout)
        // The event stream stays open between events, so reads never time out
        clientBuilder.readTimeout(0.seconds)
        clientBuilder.writeTimeout(writeTimeout)
        // Caller interceptors are added first, in the set's iteration order, and the logging
        // interceptor comes last, so it sees requests after the others have changed them.
        interceptors.forEach(clientBuilder::addInterceptor)
        if (loggingEnabled) {
            clientBuilder.addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                },
            )
        }
        return clientBuilder.build()
    }

    private fun buildConnectionUrl(input: ConnectionParams): String {
        val connectPayload = buildConnectPayload(input)
        // URLEncoder uses form encoding, so in the JSON payload spaces become plus signs, {
        // becomes %7B and quotes become %22.
        return "${input.baseUrl}/realtime/connection/sse?cf_connect=${URLEncoder.encode(connectPayload, "UTF-8")}"
    }

    private fun buildConnectPayload(input: ConnectionParams): String =
        json.encodeToString(
            SseConnectRequestData(
                connect =
                    SseConnectRequestData.Payload(
                        data = SseConnectRequestData.Payload.Data(input.accountNumber ?: "anonymous"),
                        name = "android-sse-client",
                    ),
                1,
            ),
        )

    companion object {
        private val MEDIA_TYPE_JSON = "application/json".toMediaType()
        // Used only when the constructor gets no policy. callPolicy() returns the instance's
        // policy, while each command call receives its own.
        private val DEFAULT_CALL_POLICY = CallPolicy(1.seconds, 3)
    }
}
