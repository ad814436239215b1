// Stand-in for Expo's AsyncFunctionBuilder (Expo's modules are not served as jars): only what
// unnamed.Util reads.
package expo.modules.kotlin.functions

import expo.modules.kotlin.types.TypeConverterProvider

class AsyncFunctionBuilder(val converters: TypeConverterProvider? = null)
