// Stand-in for Expo's TypeConverterProvider (Expo's modules are not served as jars); only named as a
// type by unnamed.Util.
package expo.modules.kotlin.types

interface TypeConverterProvider
