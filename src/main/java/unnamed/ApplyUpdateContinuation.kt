/*
 * Function object that stores the given key, with a timeout that may be null, on the session it
 * receives.
 */
package unnamed

class ApplyUpdateContinuation(
    private val target: SessionKey,
    private val timeout: Long?
) : (Session) -> Unit {
    override fun invoke(session: Session) {
        session.set(target, timeout)
    }
}
