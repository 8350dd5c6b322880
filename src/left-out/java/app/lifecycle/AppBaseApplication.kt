package app.lifecycle

import android.app.Application
import androidx.work.c_2
import app.startup.AppInitializerRunner
import app.push.messaging.FirebaseMessageHandler
import app.gamification.GamificationApi
import c2.a_2
import javax.inject.Inject

abstract class AppBaseApplication : Application(), c_2.c_3 {

  @Inject lateinit var defaultInitManager: AppInitializerRunner

  @Inject lateinit var workerFactory: a_2

  @Inject lateinit var messagingManager: FirebaseMessageHandler

  @Inject
  lateinit var gamificationApi: GamificationApi

  override fun b(): c_2 {
    return c_2
      .a_2()
      .u(workerFactory)
      .a()
  }

  override fun onCreate() {
    // super.onCreate runs first; each lateinit field below throws if it is still unset when read.
    super.onCreate()
    // These three calls run in this fixed order on every process start.
    defaultInitManager.initialize(this)
    messagingManager.setup()
    gamificationApi.sync()
  }
}
