/*
 * Website entry tied to an account, whose toString prints the name Website rather than the class
 * name.
 */
package unnamed

data class Website2(
    val url: String,
    val type: Int,
    val label: String,
    val account: ContactAccount,
) {
    override fun toString(): String =
        "Website(url=$url, type=$type, label=$label, account=$account)"
}
