/*
 * Singleton Disposable2 state whose toString returns "Active".
 */
package unnamed

public object ActiveState : Disposable2 {
    override fun toString(): String = "Active"
}
