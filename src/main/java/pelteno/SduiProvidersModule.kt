/*
 * Supplies SDUI dependencies: a ConfigResolver built from the scope, expression matcher and
 * account flag set, plus the sport icon and translations managers read from the config repository.
 */
package pelteno

import app.platform.DefaultScope
import app.platform.Sentinel
import expression.ExpressionMatcher
import pm.tech.core.sdui.SduiConfigRepository
import sdui.config.TranslationsManager
import sdui.icons.SportIconManager
import sdui.resolve.ConfigResolver
import sdui.resolve.AccountFlag

public class SduiProvidersModule {

  /**
   * Returns Sentinel.Absent.INSTANCE whatever repository is passed.
   */
  public fun provideFeatureHandler(sduiManager: SduiConfigRepository): Sentinel = Sentinel.Absent.INSTANCE

  public fun provideEvaluator(scope: DefaultScope, expressionManager: ExpressionMatcher, set: Set<AccountFlag>): ConfigResolver {
    return ConfigResolver(scope = scope, argumentsProviders = set, expressionManager = expressionManager)
  }

  public fun provideSduiStore(sduiManager: SduiConfigRepository): SportIconManager = sduiManager.sportImageProvider

  public fun provideSduiDelegate(sduiManager: SduiConfigRepository): TranslationsManager = sduiManager.translationsProvider
}
