// Stand-in for the app's backend (not the app's code): the stub server. It listens on 127.0.0.1
// only and answers the app's calls from in-memory state and the data files under
// stubs/resources/stubs/backend.
package stubs.backend

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class StubServer(
    port: Int = 0,
    val accounts: Accounts = Accounts(onSms = { println("[stub backend] SMS to ${it.phone}: ${it.text}") }),
    val config: ConfigStore = ConfigStore.fromResources(),
    val builds: AppBuilds = AppBuilds.fromResources(),
    /** Told of each call as "GET /path?query -> status" (the start command logs them). */
    private val onCall: (String) -> Unit = {},
) {
    /** The sports catalogue and bet slips; tests move its events on (goals, results). */
    val sports: SportsRoutes = SportsRoutes(accounts)

    /** The devices' push subscriptions, and the delivery and opening reports the app sent. */
    val pushes: PushRoutes = PushRoutes(accounts)

    /** The engagement pop-ups sent to accounts, and the shows and clicks the app reported. */
    val engagements: EngagementRoutes = EngagementRoutes(accounts)

    /** The e-mail confirmation links sent to accounts. */
    val emailConfirmations: EmailConfirmationRoutes = EmailConfirmationRoutes(accounts, { baseUrl })

    /** The identity documents accounts sent to be verified. */
    val verifications: VerificationRoutes = VerificationRoutes(accounts)

    // One line per routes file: each job group registers its own file here.
    private val router = Router().also { router ->
        AccountEndpoints(accounts).register(router)
        ConfigEndpoints(config).register(router)
        UpdateRoutes(builds).register(router)
        CasinoRoutes(accounts).register(router)
        ServiceDiscoveryRoutes().register(router)
        sports.register(router)
        AccountJobRoutes(accounts, { baseUrl }).register(router)
        ContentRoutes().register(router)
        pushes.register(router)
        engagements.register(router)
        MigrationRoutes(accounts).register(router)
        emailConfirmations.register(router)
        verifications.register(router)
    }

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        executor = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "stub-backend").apply { isDaemon = true } }
        createContext("/") { exchange ->
            val reply = try {
                val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(':')
                if (host in downHosts) throw ApiError(503, "UNAVAILABLE", "$host is down")
                router.dispatch(Call.from(exchange))
            } catch (e: ApiError) {
                e.toReply()
            } catch (e: Exception) {
                ApiError(500, "INTERNAL_ERROR", e.toString()).toReply()
            }
            onCall("${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
            exchange.send(reply)
        }
    }

    /** Hosts (as the app's calls name them) that are down: every call to one gets a 503. */
    val downHosts: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** With a trailing slash, as Retrofit wants it: http://127.0.0.1:PORT/ */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)
}

/** Starts the stub server on the port of system property `stub.port` (0 = any free port) and prints its base URL. */
object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        val port = System.getProperty("stub.port", "0").toInt()
        val server = StubServer(port).start()
        println(server.baseUrl)
        println("[stub backend] run the app with -D$BASE_URL_PROPERTY=${server.baseUrl}")
    }

    const val BASE_URL_PROPERTY = "milkyway.base.url"
}
