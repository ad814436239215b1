/*
 * Suspending function that, for kind 0, fetches an outcome from the AdContext and turns any thrown
 * error into a FailureOutcome; for any other kind it fetches a value and wraps it in a
 * SuccessOutcome. The flag decides whether the count comes from the source or from defaultCount.
 */
package unnamed

class RetryLoopContinuation(
    val source: AdContext,
    val defaultCount: Int,
    val kind: Int,
) : suspend (Boolean) -> Any {

    override suspend fun invoke(flag: Boolean): Any {
        when (kind) {
            0 -> {
                val outcome: Outcome? =
                    try {
                        AdContext.fetchOutcome(source, flag)
                    } catch (e: Throwable) {
                        // Without the flag the fixed count is used instead of asking the source
                        val count = if (!flag) defaultCount else source.countProvider().count()
                        FailureOutcome(e, count)
                    }
                // Kind 0 returns the outcome paired with the flag it was called with.
                return outcome to flag
            }
            else -> {
                val value = source.fetchValue()
                val count = if (!flag) defaultCount else source.countProvider().count()
                // A null value gets a hash of 0.
                return SuccessOutcome(value, value?.hashCode() ?: 0, count)
            }
        }
    }
}
