/*
 * Zero-argument function whose index picks the result: 0 builds a StyleHolder for the owner, 1
 * resolves the owner's first source, and any other index resolves the second.
 */
package unnamed

class IndexedFunction0(
  private val owner: ModuleHolder,
  private val index: Int
) : Function0<Any?> {
  override fun invoke(): Any? {
    return when (index) {
      0 -> StyleHolder(owner)
      1 -> owner.resolver.resolve(owner.firstSource)
      else -> owner.resolver.resolve(owner.secondSource)
    }
  }
}
