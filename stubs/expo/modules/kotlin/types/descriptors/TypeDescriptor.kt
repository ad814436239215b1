// Stand-in for Expo's TypeDescriptor (Expo's modules are not served as jars); only named as a type by
// unnamed.Util.
package expo.modules.kotlin.types.descriptors

interface TypeDescriptor
