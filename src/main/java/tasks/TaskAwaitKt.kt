/*
 * Suspends a coroutine until a Play Services Task finishes and then returns its result. A finished
 * task is read at once: its exception is thrown, a cancelled task throws CancellationException,
 * and otherwise the result is returned. An unfinished task gets a completion listener that
 * resumes, cancels or fails the coroutine in the same way.
 */
package tasks

import cancellation.Cancellable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun <T> Task<T>.await(): T {
    return awaitInternal(null)
}

private suspend fun <T> Task<T>.awaitInternal(cancellable: Cancellable?): T {
    if(isComplete) {
        val e = exception
        return if(e != null) {
            throw e
        } else {
            if(isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        }
    } else {
        return suspendCancellableCoroutine { cont ->
            addOnCompleteListener(DirectExecutor, OnCompleteListener {
                val e = it.exception
                if(e == null) {
                    if(it.isCanceled) {
                        cont.cancel()
                    } else {
                        cont.resume(it.result)
                    }
                } else {
                    cont.resumeWithException(e)
                }
            })
            // Passes coroutine cancellation on to the Cancellable; await passes null, so it skips
            // this step.
            if (cancellable != null) {
                cont.invokeOnCancellation {
                    cancellable.cancel()
                }
            }
        }
    }
}
