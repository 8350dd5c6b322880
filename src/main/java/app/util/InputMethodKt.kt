package app.util

import android.content.Context

/**
 * The connectivity warning's call form of [Context.isThirdPartyDefaultInputMethod].
 */
fun isThirdPartyDefaultInputMethod(context: Context): Boolean = context.isThirdPartyDefaultInputMethod()
