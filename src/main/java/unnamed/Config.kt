/*
 * A configuration of string values; Empty is the EmptyHeaders instance.
 */
package unnamed

interface Config : StringValues {
    companion object{
        val Empty: Config = EmptyHeaders
    }
}
