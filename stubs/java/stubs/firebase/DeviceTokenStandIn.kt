// Stand-in for the device's push registration (Google Play services, which this machine does not
// have; not the app's code). Firebase Messaging asks it, as its token source, for the device's
// registration token: it issues one for the install, keeps it in the app's storage, and hands it
// out until it is deleted; the listeners hear of each token it issues.
package stubs.firebase

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class DeviceTokenStandIn(context: Context) : FirebaseInstanceIdInternal {

    private val store = context.getSharedPreferences("device_push_registration", Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArrayList<FirebaseInstanceIdInternal.NewTokenListener>()

    override fun getId(): String = synchronized(this) {
        store.getString("id", null) ?: UUID.randomUUID().toString().also { store.edit().putString("id", it).apply() }
    }

    override fun getToken(): String {
        val issued = synchronized(this) {
            if (store.getString("token", null) != null) return store.getString("token", null)!!
            "${getId()}:${UUID.randomUUID()}".also { store.edit().putString("token", it).apply() }
        }
        listeners.forEach { it.onNewToken(issued) }
        return issued
    }

    override fun getTokenTask(): Task<String> = Tasks.forResult(token)

    override fun deleteToken(senderId: String, scope: String) {
        synchronized(this) { store.edit().remove("token").apply() }
    }

    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners.add(listener)
    }
}

/** Makes the stand-in Firebase's token source (listed in the manifest's ComponentDiscoveryService). */
class DeviceTokenRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java)
            .add(Dependency.required(Context::class.java))
            .factory { DeviceTokenStandIn(it.get(Context::class.java)) }
            .build()
    )
}
