/*
 * Holds a loading flag with a tag; take returns it only when the tags match.
 */
package ee.calrirel.altimeter.states

data class LoadingState(
    var isLoading: Boolean = false,
    var tag: String? = ""
) {
    fun take(tag: String?) = if (this.tag.equals(tag)) this else null
}
