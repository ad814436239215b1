package unnamed

import android.animation.FloatEvaluator

/**
 * Float evaluator whose end points come from providers. Each provider is called lazily, and a
 * non-null result is kept for later frames. Evaluation yields null until both values exist; after
 * that it is plain linear interpolation, for example 10 to 20 at fraction 0.25 gives 12.5.
 */
class ValueProviderFloatEvaluator(
    val startValueProvider: StartValueProvider,
    val endValueProvider: EndValueProvider,
) : FloatEvaluator() {

    var startValue: Number? = null
    var endValue: Number? = null


    override fun evaluate(fraction: Float, startValue: Number?, endValue: Number?): Float? {
        // A null provider result leaves the field null, so the provider is asked again on the next
        // evaluate.
        if (this.startValue == null) {
            this.startValue = startValueProvider.invoke(startValue) as Number?
        }
        val startValue: Number? = this.startValue
        if (this.endValue == null) {
            // Likewise, a null end result is not kept.
            this.endValue = endValueProvider.invoke(endValue) as Number?
        }
        val endValue: Number? = this.endValue
        // Once both values are cached, the start and end passed in are ignored until the fields
        // are reset to null.
        return if (startValue == null || endValue == null) {
            null
        } else super.evaluate(fraction, startValue, endValue)
    }
}
