/*
 * Abstract main dispatcher whose toString reports Dispatchers.Main or Dispatchers.Main.immediate
 * when this is that instance and otherwise falls back to yo3-based text; parallelism limits are
 * checked and built by f78.
 */
package unnamed

public abstract class MainDispatcher : s43() {

    public abstract val immediate: MainDispatcher

    override fun toString(): String = describeMain() ?: "${yo3.a(this)}@${yo3.b(this)}"

    override fun limitedParallelism(parallelism: Int, name: String?): s43 {
        f78.a(parallelism)
        return f78.b(this, name)
    }

    public fun describeMain(): String? {
        val main = dd4.c()
        if (this === main) return "Dispatchers.Main"
        return try {
            if (this === main.immediate) "Dispatchers.Main.immediate" else null
        } catch (e: UnsupportedOperationException) {
            // Immediate is not supported
            null
        }
    }
}
