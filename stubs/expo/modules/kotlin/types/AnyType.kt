// Stand-in for Expo's AnyType (Expo's modules are not served as jars): a type description with the
// converters that read it.
package expo.modules.kotlin.types

import expo.modules.kotlin.types.descriptors.TypeDescriptor

class AnyType(descriptor: TypeDescriptor, converterProvider: TypeConverterProvider? = null)
