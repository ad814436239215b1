/*
 * An event carrying the response ID of a resolved response.
 */
package unnamed

public data class ResolveResponse public constructor(public val responseId: String) : ResponseEvent() {

    public override fun toString(): String = "Resolve(responseId=$responseId)"

}
