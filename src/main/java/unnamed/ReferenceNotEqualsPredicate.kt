package unnamed

import kotlin.jvm.internal.Ref

/**
 * Predicate that matches every item other than the captured [previous] element;
 * for kind 0 the item must also be a list.
 */
class ReferenceNotEqualsPredicate(
    @JvmField val kind: Int,
    @JvmField val previous: Ref.ObjectRef<Any?>,
) : (Any?) -> Any?
{
    /**
     * Uses reference inequality, so an equal but distinct object still matches; previous.element
     * is read on each call, so later changes to the Ref take effect.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val item = p1 as FilterableItem
                item !== previous.element && item.isList
            }


            1 -> {
                val item = p1 as Item
                item !== previous.element
            }


            else -> {
                val item = p1 as Item
                item !== previous.element
            }
        }
    }
}
