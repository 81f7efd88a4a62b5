/*
 * Extension functions that wrap files, streams and sockets in the Sink2, Source and
 * SocketConnection types. The two file-backed sinks differ only in whether the FileOutputStream
 * opens in append mode. File sources use Timeout.NONE, while wrapped streams get a fresh Timeout.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

@Throws(FileNotFoundException::class)
fun File.appendingFileSink(): Sink2 = FileOutputStream(this, true).fileSinkWithAppend()

@JvmOverloads
@Throws(FileNotFoundException::class)
fun File.fileSink(append: Boolean = false): Sink2 = FileOutputStream(this, append).fileSinkWithAppend()

fun OutputStream.outputStreamSink(): Sink2 = OutputStreamSink(this, Timeout())

@JvmName("socket")
@Throws(IOException::class)
fun Socket.socketSource(): SocketConnection = SocketSink(this)

@Throws(FileNotFoundException::class)
fun File.fileSource(): Source = InputStreamSource(this.inputStream(), Timeout.NONE)

fun InputStream.inputStreamSource(): Source = InputStreamSource(this, Timeout())
