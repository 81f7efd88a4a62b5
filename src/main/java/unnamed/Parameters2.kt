package unnamed

/**
 * A list of parameters where each name can be associated with one or more values.
 */
class Parameters2(values: Map<String, List<String>>) : EventSource2, StringValuesMap(true, values) {
    /**
     * The text is a fixed prefix plus entries(); nothing else identifies the class.
     */
    override fun toString() = "Parameters " + entries()
}
