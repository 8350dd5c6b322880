/*
 * Runs the AppsFlyer SDK behind the EventParams interface. initialize starts the SDK in the
 * background with the injected conversion listener. getParams hands back whatever map the
 * attribute storage currently holds. getSource reads the SDK's device identifier. Attributes reach
 * that storage through the listener rather than through this class. The secondary constructor
 * exists so callers need not supply a dispatcher.
 */
package analytics.attribution

import android.app.Application
import android.content.Context
import app.platform.DefaultScope
import app.platform.Settings2
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppsFlyerSdkWrapper(
    private val appConfig: Settings2,
    private val conversionListener: AppsFlyerConversionListener,
    private val attributesStorage: MapHolder,
    private val context: Context,
    private val scope: DefaultScope,
    private val ioDispatcher: CoroutineDispatcher,
) : EventParams {

    /**
     * Fixes the dispatcher to Dispatchers.IO, so initialisation runs off the main thread.
     */
    constructor(
        appConfig: Settings2,
        conversionListener: AppsFlyerConversionListener,
        attributesStorage: MapHolder,
        context: Context,
        scope: DefaultScope,
    ) : this(
        appConfig,
        conversionListener,
        attributesStorage,
        context,
        scope,
        Dispatchers.IO,
    )

    override fun getParams(): Map<String, String>? = attributesStorage.getMap()

    override fun initialize(application: Application) {
        // Returns at once; the SDK is initialised and started later on the launched coroutine.
        scope.launch(ioDispatcher) {
            AppsFlyerLib.getInstance().init(
                appConfig.getCurrency(),
                conversionListener,
                application,
            ).let { instance ->
                instance.setDebugLog(false)
                // Uses the same getCurrency value passed to init.
                instance.start(application, appConfig.getCurrency())
            }
        }
    }

    override fun getSource(): String {
        // Any exception, or a null identifier, becomes an empty string, so callers always get a
        // non-null result.
        return runCatching {
            AppsFlyerLib.getInstance()
                .getAppsFlyerUID(context)
        }
            .getOrNull().orEmpty()
    }
}
