/*
 * Observer whose onEvent always throws a NullPointerException, whatever the source or event.
 */
package unnamed

class NoOpEventObserver : Observer {
    override fun onEvent(eventSource: EventSource, event: Event) {
        throw NullPointerException()
    }
}
