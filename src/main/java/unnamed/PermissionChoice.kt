/*
 * A closed set of three choices that a when expression can cover exhaustively.
 */
package unnamed

enum class PermissionChoice {
    Allow,
    Later,
    Canceled
}
