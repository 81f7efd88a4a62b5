/*
 * Makes a value Java-serializable through its ByteSerializer: writeExternal stores the serializer
 * and then the serialized bytes, readExternal reads both back in that order, and readResolve then
 * swaps this wrapper for the restored value. The no-argument constructor is the one Externalizable
 * needs for reading.
 */
package unnamed

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

@PublishedApi
internal class SerializedValue<T : Any>(
    var serializer: ByteSerializer<T>?,
    var value: T?
) : Externalizable {

    constructor() : this(null, null)

    private fun readResolve(): Any = value!!

    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        serializer = input.readObject() as ByteSerializer<T>
        value = serializer!!.deserialize(input.readObject() as ByteArray)
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeObject(serializer)
        output.writeObject(serializer!!.serialize(value!!))
    }

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
