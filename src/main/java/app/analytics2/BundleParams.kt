package app.analytics2

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Event parameters as the Bundle Firebase takes; values keep their types.
 */
internal fun Map<String, Any>.toBundle(): Bundle = bundleOf(*toList().toTypedArray())
