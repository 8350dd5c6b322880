package util

import android.os.Parcelable
import java.io.Serializable

/**
 * True when value can be put into an android.os.Bundle as it is: null, a string or other char
 * sequence, a primitive (boxed numbers, booleans and chars are Serializable), a Parcelable or a
 * Serializable, or an array or list of such values.
 */
fun isBundleCompatible(value: Any?): Boolean = when (value) {
    null -> true
    is CharSequence -> true
    is Parcelable -> true
    is Array<*> -> value.all { isBundleCompatible(it) }
    is List<*> -> value.all { isBundleCompatible(it) }
    is Serializable -> true
    else -> false
}
