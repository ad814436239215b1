// Stand-in for Expo's ReturnTypeProvider (Expo's modules are not served as jars): the return types
// known so far, by class.
package expo.modules.kotlin.types

class ReturnTypeProvider {
  val types: MutableMap<Class<*>, ReturnType> = HashMap()
}
