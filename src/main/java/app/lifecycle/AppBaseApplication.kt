/*
 * Gives WorkManager the Hilt worker factory. On create it starts Firebase, then runs startup init,
 * messaging setup and the gamification sync, in that order.
 */
package app.lifecycle

import android.app.Application
import androidx.work.Configuration
import app.startup.AppInitializerRunner
import app.push.messaging.FirebaseMessageHandler
import app.gamification.GamificationApi
import androidx.hilt.work.HiltWorkerFactory
import javax.inject.Inject
import com.google.firebase.FirebaseApp

abstract class AppBaseApplication : Application(), Configuration.Provider {

  @Inject lateinit var defaultInitManager: AppInitializerRunner

  @Inject lateinit var workerFactory: HiltWorkerFactory

  @Inject lateinit var messagingManager: FirebaseMessageHandler

  @Inject
  lateinit var gamificationApi: GamificationApi

  /**
   * This getter reads workerFactory on each call, so reading it before injection throws
   * UninitializedPropertyAccessException.
   */
  override val workManagerConfiguration: Configuration get() {
    return Configuration
      .Builder()
      .setWorkerFactory(workerFactory)
      .build()
  }

  override fun onCreate() {
    // Firebase's init provider starts it before this; a start that has run no provider yet starts it here.
    FirebaseApp.initializeApp(this)
    super.onCreate()
    defaultInitManager.initialize(this)
    messagingManager.setup()
    gamificationApi.sync()
  }
}
