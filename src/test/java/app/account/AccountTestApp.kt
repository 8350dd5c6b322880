/*
 * Builds the app's account stack for one test with cleared preferences: a stub server on a free
 * port, a session store over SharedPreferences, a Retrofit client whose AuthInterceptor reads and
 * writes that store, and the repositories and auth API on top. Properties initialise from top to
 * bottom, so each one may use only those declared above it; for example, server must exist before
 * config reads its baseUrl. Restart requests and push messaging calls are recorded in plain lists
 * for tests to assert on. close cancels the shared scope and stops the server, and tests call it
 * after each case.
 */
package app.account

import account.session.AuthRepository
import account.session.SharedPreferencesAuthStorage
import android.content.Context
import app.account.balance.AccountBalanceApi
import app.account.balance.AccountBalanceRepository
import app.account.balance.BalanceJsonParser
import app.account.balance.BalanceStorage
import app.locale.LanguageProvider
import app.platform.Clock
import app.platform.Settings2
import app.push.messaging.MessageLifecycle
import app.retrofit.DefaultOkHttpClientProvider
import app.retrofit.RetrofitClient
import database.LogoutApi
import database.PhoneAuthApi
import database.Reader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import org.robolectric.RuntimeEnvironment
import pm.tech.block.auth_phone.form_api.PhoneAuthFormApiImpl
import pm.tech.network.interceptors.AuthInterceptor
import pm.tech.network.interceptors.AuthTokenStore
import restart.RestartController
import stubs.backend.StubServer
import java.lang.reflect.Proxy

/**
 * The account part of the app wired as AppModule wires it (session store over SharedPreferences,
 * AuthInterceptor, the app's RetrofitClient and MwResult adapter), against the stub backend on a
 * free port.
 */
internal class AccountTestApp : AutoCloseable {

    /**
     * Port 0 lets the system pick a free port, and the client later reads baseUrl from the started
     * server.
     */
    val server = StubServer(0).start()

    /**
     * SupervisorJob keeps one failed child from cancelling the others; Unconfined runs launched
     * work on the caller's thread until it first suspends.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Cleared with commit() at construction, so nothing from an earlier test leaks in. This one
     * file backs the session, phone and balance stores.
     */
    private val preferences = context.getSharedPreferences("account-test", Context.MODE_PRIVATE).apply { edit().clear().commit() }

    /**
     * ignoreUnknownKeys lets parsing skip fields the app's models do not declare; the stores and
     * the client share this instance.
     */
    val json = Json { ignoreUnknownKeys = true }

    val authManager = AuthRepository(SharedPreferencesAuthStorage(preferences, json), scope)

    /** Restart requests, as the root would see them. */
    val restarts = mutableListOf<RestartController.RestartType>()

    val restartController = object : RestartController {
        // The extra buffer lets tryEmit pass requests to slow collectors without suspending, and
        // the restarts list records every request either way.
        private val flow = MutableSharedFlow<RestartController.RestartType>(extraBufferCapacity = 8)
        override fun getRestartState(): Flow<RestartController.RestartType> = flow
        override fun requestRestart(restartType: RestartController.RestartType) {
            restarts += restartType
            flow.tryEmit(restartType)
        }
    }

    /** Calls to start and stop push messaging, in order. */
    val messaging = mutableListOf<String>()

    val messageLifecycle = object : MessageLifecycle {
        override fun start() {
            messaging += "start"
        }

        override fun stop() {
            messaging += "stop"
        }
    }

    /** The adapter AppModule puts between the session store and AuthInterceptor. */
    private val authTokenStore = object : AuthTokenStore {
        // Maps the stored session to the interceptor's token type, or gives null when no tokens
        // are held.
        override fun getAuthTokens() = authManager.tokens?.let {
            AuthTokenStore.AuthTokens(token = it.token, accessToken = it.accessToken, refreshToken = it.refreshToken)
        }

        // Tokens the interceptor receives become the app's session through signIn, and the stored
        // result is mapped back.
        override fun saveTokens(token: String?, accessToken: String, refreshToken: String): AuthTokenStore.AuthTokens =
            authManager.signIn(accessToken, refreshToken, token).let {
                AuthTokenStore.AuthTokens(token = it.token, accessToken = it.accessToken, refreshToken = it.refreshToken)
            }

        // Rather than dropping tokens itself, this asks for an AutoRestart, which then shows up in
        // restarts.
        override fun clearTokens() = restartController.requestRestart(RestartController.RestartType.AutoRestart)
    }

    private val config = RetrofitClient.Config(
        baseUrl = server.baseUrl,
        interceptors = setOf(AuthInterceptor({ server.baseUrl }, authTokenStore, { emptyList() })),
    )

    val retrofit = RetrofitClient(config, DefaultOkHttpClientProvider(config), json)

    val clock = Clock { System.currentTimeMillis() }

    /**
     * Account info is cached only in this in-memory string, so it lasts only as long as this
     * object.
     */
    val accountInfoManager = AccountInfoManagerImpl(
        retrofit.create(AccountInfoApi::class.java),
        object : AccountInfoStorage {
            private var stored: String? = null
            override fun saveAccountInfoJson(json: String?) {
                stored = json
            }

            override fun getAccountInfoJson(): String? = stored
        },
        AccountInfoSerializer(json),
        clock,
        authManager,
        scope,
    )

    /**
     * Shares preferences with the session store and reads account info through accountInfoManager.
     */
    val phoneStorage = PhoneNumberStorageImpl(preferences, accountInfoManager)

    /** Where the app keeps the recovery session code between the restore-password steps. */
    val recoverySessionCode = object : Reader {
        var code: String? = null
        override fun write(key: String) {
            code = key
        }

        override fun get(): String? = code
    }

    /** Only the currency and locale are read on the account paths. */
    private val settings = Proxy.newProxyInstance(Settings2::class.java.classLoader, arrayOf(Settings2::class.java)) { _, method, _ ->
        when (method.name) {
            "getLocale", "getCurrency" -> "TZS"
            "getRegion" -> "tz"
            else -> throw UnsupportedOperationException(method.name)
        }
    } as Settings2

    /**
     * Tests read this flow's effects through the objects it is handed: tokens in authManager, the
     * typed phone in phoneStorage, the recovery code in recoverySessionCode and start or stop
     * calls in messaging.
     */
    val authApi = PhoneAuthFormApiImpl(
        api = retrofit.create(PhoneAuthApi::class.java),
        appConfig = settings,
        authManager = authManager,
        accountInfoManager = accountInfoManager,
        restorePasswordSessionCodeStorage = recoverySessionCode,
        phoneStorage = phoneStorage,
        languageProvider = object : LanguageProvider {
            override fun getAppIdentifier() = "en"
        },
        messagingSubscriber = messageLifecycle,
    )

    /**
     * The balance is cached in the shared preferences through BalanceStorage and is tied to the
     * session in authManager.
     */
    val balanceRepository = AccountBalanceRepository(
        retrofit.create(AccountBalanceApi::class.java),
        BalanceJsonParser(),
        BalanceStorage(preferences),
        authManager,
        clock,
        scope,
    )

    val logoutApi: LogoutApi = retrofit.create(LogoutApi::class.java)

    /** The last SMS code the stub sent to [phone]. */
    fun lastCode(phone: String): String = server.accounts.sentSms().last { it.phone == phone }.code

    /**
     * Null when the app holds no tokens or when the server has no session for them.
     */
    fun session() = authManager.tokens?.let { server.accounts.session(it.accessToken, it.token) }

    /**
     * The scope is cancelled first, so running jobs stop before the server they call goes away.
     */
    override fun close() {
        scope.cancel()
        server.stop()
    }
}
