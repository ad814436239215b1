/*
 * Runs one ad load step. It takes an initial response from the ad context, then lets each pending
 * action work on a scope that shares a mutex, a finished flag and the response. It returns the
 * final response with its hash code and the tracker's count.
 */
package unnamed

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.sync.Mutex

class LockedInvokeCoroutine(private val adContext: AdContext<*>, private val requestState: AdRequestState<Any?>) {
  suspend fun invoke(): LoadResult<*> {
    val mutex = Mutex()
    val finished = Ref.BooleanRef()
    val response = Ref.ObjectRef<Any?>()
    // The response lives in an ObjectRef that the scope shares, so the value read after the
    // actions is whatever the ref holds at that point.
    response.element = this.adContext.load(true).response
    val loadScope = AdLoadScope(mutex, finished, response, this.adContext)
    // Runs the queued actions once, then marks the scope as finished under the lock
    val pendingActions = requestState.pendingActions
    if (pendingActions != null) {
      for (action in pendingActions) {
        action(loadScope)
      }
    }
    // Clearing the list means a second invoke on the same request state runs no actions.
    this.requestState.pendingActions = null
    mutex.lock(null)
    try {
      finished.element = true
    } finally {
      mutex.unlock(null)
    }
    val result = response.element
    // A null response gives hash 0.
    val hash = if (result != null) result.hashCode() else 0
    return LoadResult(result, hash, this.adContext.tracker().count())
  }
}
