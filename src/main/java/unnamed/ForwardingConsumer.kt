/*
 * Abstract subscriber that passes completion, progress and errors unchanged to the wrapped
 * consumer. That consumer must also be a Subscriber, or each forward fails on the cast.
 */
package unnamed

abstract class ForwardingConsumer(
  @JvmField val consumer: Consumer
) : Subscriber() {

  override fun onCompleted() {
    (consumer as Subscriber).notifyCompleted()
  }

  override fun onProgress(progress: Float) {
    (consumer as Subscriber).notifyProgress(progress)
  }

  override fun onError(error: Throwable) {
    (consumer as Subscriber).notifyError(error)
  }
}
