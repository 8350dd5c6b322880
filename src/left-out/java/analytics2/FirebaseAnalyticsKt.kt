/*
 * Lazily creates one FirebaseAnalytics instance and returns that cached instance from an extension
 * property.
 */
package analytics2

import app.kotlin.KotlinApp
import app.kotlin.instance
import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var cachedAnalytics: FirebaseAnalytics? = null

private val lock = Any()

public val KotlinApp.getAnalytics: FirebaseAnalytics
    get() {
        if (cachedAnalytics == null) {
            synchronized(lock) {
                // The second check stops a thread that waited on the lock from creating another
                // instance.
                if (cachedAnalytics == null) {
                    cachedAnalytics = FirebaseAnalytics.getInstance(KotlinApp.instance.context)
                }
            }
        }
        return cachedAnalytics!!
    }
