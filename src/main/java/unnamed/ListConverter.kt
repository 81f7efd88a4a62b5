package unnamed

/** Converts between lists of [TYPE1] and lists of [TYPE2] */
abstract class ListConverter<TYPE1, TYPE2> {

    /** Convert a list of [TYPE1] to a list of [TYPE2] */
    fun convertFirst(inputList: List<TYPE1>?): ArrayList<TYPE2> {
        // Each call builds a new list. A null input returns it empty, never null.
        val returnList = ArrayList<TYPE2>()
        inputList?.let { list ->
            for (input in list) {
                // Uses the single-item overload. The output keeps the input's order and size.
                returnList.add(convertFirst(input))
            }
        }
        return returnList
    }

    /** Convert a list of [TYPE2] to a list of [TYPE1] */
    fun convertSecond(inputList: List<TYPE2>?): ArrayList<TYPE1> {
        // Follows the same rules as convertFirst.
        val returnList = ArrayList<TYPE1>()
        inputList?.let { list ->
            for (input in list) {
                returnList.add(convertSecond(input))
            }
        }
        return returnList
    }

    /** convert a [TYPE1] to a [TYPE2] */
    abstract fun convertFirst(input: TYPE1): TYPE2

    /** convert a [TYPE2] to a [TYPE1] */
    abstract fun convertSecond(input: TYPE2): TYPE1
}
