/*
 * Holds an error message with a tag; take returns it only when asked with the same tag.
 */
package ee.calrirel.altimeter.states

data class ErrorState(
    var message: String? = "",
    var tag: String? = ""
) {
    fun take(tag: String?) = if (this.tag.equals(tag)) this else null
}
