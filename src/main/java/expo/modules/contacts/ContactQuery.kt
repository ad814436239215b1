/*
 * An Expo record that carries a contacts query from JavaScript: page size and offset, a field set,
 * a sort key, and optional name or id filters.
 */
package expo.modules.contacts

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.types.OptimizedRecord

@OptimizedRecord
class ContactQuery() :
  Record {
  @Field
  var pageSize: Int = 0

  @Field
  var pageOffset: Int = 0

  @Field
  var fields: Set<String> = defaultFields

  @Field
  var sort: String? = null

  @Field
  var name: String? = null

  @Field
  var id: List<String>? = null
}
