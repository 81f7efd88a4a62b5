/*
 * Checks an alias, which may be null, through a suspending call; noOp returns false for every
 * alias.
 */
package unnamed

interface CidAliasBlocker {
    suspend fun checkAlias(alias: String?): Boolean

    companion object {
        val noOp: CidAliasBlocker = object : CidAliasBlocker {
            override suspend fun checkAlias(alias: String?): Boolean {
                return false
            }
        }
    }
}
