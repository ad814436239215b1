package unnamed

/**
 * A handler that Util.singleTypeMap files under its type.
 */
interface TypeHandler
