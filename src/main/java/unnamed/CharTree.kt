package unnamed

/**
 * Tree for fast search by start string value.

 * @param root Root node, contains only child nodes, does not contain elements by itself.
 */
internal class CharTree<T>(
    val root: Node<T>,
) {
    /**
     * @param character Character to be examined, children nodes contain next character
     * @param exactMatches Entries that are equal to prefixes created from all characters between root node and current node.
     * @param children Nodes with next characters.
     */
    internal class Node<T>(
        val character: Char,
        val exactMatches: List<T>,
        val children: List<Node<T>>,
    ) {
        /**
         * This is a 256-slot lookup by character code. Children whose code is 256 or higher have
         * no slot here. fillLevel gives each child a distinct character, so singleOrNull finds at
         * most one.
         */
        val childrenByChar: Array<Node<T>?> = Array(CHAR_SIZE) { charIndex ->
            children.singleOrNull { it.character.code == charIndex }
        }
    }

    companion object TreeFactory {
        private const val CHAR_SIZE = 256

        fun <T : CharSequence> build(from: List<T>): CharTree<T> {
            return buildTree(from, CharSequence::length, CharSequence::get)
        }

        fun <T> buildTree(
            from: List<T>,
            length: T.() -> Int,
            getChar: T.(Int) -> Char,
        ): CharTree<T> {
            // An empty list has no longest entry and is reported as a build failure.
            val longest = from.maxByOrNull { it.length() }
            if (longest == null) {
                return reportBuildFailure("Unable to build char tree from an empty list")
            }
            // Rejected because an empty entry would belong to the root, which holds no elements.
            if (from.any { it.length() == 0 }) {
                return reportInvalidEntries("There should be no empty entries")
            }
            val maxLength = longest.length()
            val children = buildList base@{
                fillLevel(
                    resultList = this@base,
                    from = from,
                    maxLength = maxLength,
                    level = 0,
                    length = length,
                    getChar = getChar,
                )
            }
            // The root's character is only a placeholder and never part of any prefix.
            return CharTree(Node('\u0000', emptyList(), children))
        }

        fun <T> fillLevel(
            resultList: MutableList<Node<T>>,
            from: List<T>,
            maxLength: Int,
            level: Int,
            length: T.() -> Int,
            getChar: T.(Int) -> Char,
        ) {
            // Every entry reaching this level is longer than level, so getChar(level) stays in
            // range. groupBy keeps first-appearance order.
            from.groupBy { it.getChar(level) }.forEach { (char, entries) ->
                val nextLevel = level.inc()
                val children = buildList children@{
                    fillLevel(
                        resultList = this@children,
                        from = entries.filter { it.length() > nextLevel },
                        maxLength = maxLength,
                        level = nextLevel,
                        length = length,
                        getChar = getChar,
                    )
                }
                resultList += Node(
                    character = char,
                    exactMatches = entries.filter { it.length() == nextLevel },
                    children = children,
                )
            }
        }
    }
}
