/*
 * At startup, an old logger.db database is deleted in a coroutine on the injected dispatcher,
 * which defaults to IO, so initialize returns without waiting on disk work. Any throwable from the
 * check or the delete is wrapped in LoggerException and sent to the exception logger instead of
 * propagating.
 */
package logger

import android.app.Application
import initializer.AppInitializer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ExceptionLogger
import app.platform.DefaultScope

public class LoggerInitializer @JvmOverloads constructor(
  private val exceptionLogger: ExceptionLogger,
  private val applicationCoroutineScope: DefaultScope,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AppInitializer {
  override fun initialize(application: Application) {
    applicationCoroutineScope.launch(ioDispatcher) {
      try {
        // getDatabasePath only resolves a path, and takeIf skips deleteDatabase when no file is
        // there.
        application
          .getDatabasePath("logger.db")
          .takeIf { databaseFile ->
            databaseFile.exists()
          }
          ?.apply {
            application.deleteDatabase("logger.db")
          }
      } catch (throwable: Throwable) {
        exceptionLogger.log(
          LoggerException(
            message = "Failed to clean old logger database",
            cause = throwable,
          ),
        )
      }
    }
  }
}
