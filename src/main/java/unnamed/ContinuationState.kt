/*
 * Holds the resume state of a suspending AdRequestState step; resuming stores the raw result,
 * flags label and hands itself back to machine.advance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationState(
    @JvmField val machine: AdRequestState,
    completion: ContinuationImpl?
): ContinuationImpl(completion) {

    @JvmField var job: AdRequestState? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        // Raw Result value, reachable only through the file-level suppression.
        result = value.value
        // Flag the label before re-entering the suspending function
        label = label or Integer.MIN_VALUE
        return machine.advance(this)
    }
}
