/*
 * ClassValue whose value for each class comes from the given function, computed on the first
 * lookup for that class.
 */
package unnamed

class FunctionClassValue(
  private val function: (Class<*>) -> Any
) : ClassValue<Any?>() {
  override fun computeValue(type: Class<*>): Any = function(type)
}
