/*
 * Wraps a DataSink with an in-memory Buffer so that small writes collect before reaching the sink.
 * Each write method appends to the buffer and then calls emitCompleteSegments, which passes down
 * only the byte count the buffer reports as complete segments and keeps the partial tail buffered.
 * emit pushes every buffered byte, flush also flushes the sink, and close writes any leftovers
 * before closing the sink. Most methods check the closed flag first and throw
 * IllegalStateException once the sink is closed.
 */
package unnamed

import java.io.OutputStream
import java.nio.ByteBuffer

class BufferedSinkImpl(
    @JvmField val sink: DataSink,
) : BufferedDataSink {

  @JvmField
  var closed = false

  @JvmField
  val buffer = Buffer()

  override fun buffer(): Buffer = buffer

  override fun write(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.write(source, byteCount)
    // Only complete segments go to the sink here; a partial tail stays buffered until a later
    // write, emit, flush or close.
    emitCompleteSegments()
  }

  override fun write(source: ByteArray): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendBytes(source)
    return emitCompleteSegments()
  }

  override fun writeUtf8(string: String): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendUtf8(string)
    return emitCompleteSegments()
  }

  override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendByteRange(source, offset, byteCount)
    return emitCompleteSegments()
  }

  override fun write(source: ByteBuffer): Int {
    check(!closed) { "closed" }
    val result = buffer.write(source)
    emitCompleteSegments()
    return result
  }

  override fun writeAll(source: DataSource): Long {
    var totalBytesRead = 0L
    while (true) {
      // The source reads straight into the buffer, at most 8192 bytes per pass, and the loop ends
      // only on -1. If the source is empty at once, the method returns 0 without ever checking
      // closed.
      val readCount = source.read(buffer, 8192L)
      if (readCount == -1L) break
      totalBytesRead += readCount
      emitCompleteSegments()
    }
    return totalBytesRead
  }

  override fun write(source: ByteString): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendByteString(source)
    return emitCompleteSegments()
  }

  override fun writeByte(value: Int): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendByte(value)
    return emitCompleteSegments()
  }

  override fun writeShort(value: Int): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendShort(value)
    return emitCompleteSegments()
  }

  override fun writeInt(value: Int): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendInt(value)
    return emitCompleteSegments()
  }

  override fun writeLong(value: Long): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendLong(value)
    return emitCompleteSegments()
  }

  override fun writeHexLong(value: Long): BufferedDataSink {
    check(!closed) { "closed" }
    buffer.appendHexLong(value)
    return emitCompleteSegments()
  }

  override fun emitCompleteSegments(): BufferedDataSink {
    check(!closed) { "closed" }
    // A count of zero skips the sink call entirely, so small writes cost no downstream I/O.
    val byteCount = buffer.completeSegmentByteCount()
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
  }

  override fun emit(): BufferedDataSink {
    check(!closed) { "closed" }
    // Unlike emitCompleteSegments, this sends the whole buffer, but it does not flush the sink.
    val byteCount = buffer.size
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
  }

  override fun outputStream(): OutputStream {
    // The returned stream writes through this object; the 1 is passed as is.
    return SinkOutputStream(this, 1)
  }

  override fun flush() {
    check(!closed) { "closed" }
    // Buffered bytes are written before sink.flush so that the flush covers them.
    if (buffer.size > 0L) {
      sink.write(buffer, buffer.size)
    }
    sink.flush()
  }

  override fun isOpen(): Boolean = !closed

  override fun timeout(): Timeout = sink.timeout()

  override fun close() {
    // A repeated close returns at once.
    if (closed) return

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      if (buffer.size > 0L) {
        sink.write(buffer, buffer.size)
      }
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }
    // The flag is set even when the write or the close threw, so a retry cannot reach the sink
    // again. The first exception is rethrown and a later one is dropped.
    closed = true

    if (thrown != null) throw thrown
  }

  override fun toString(): String = "buffer($sink)"
}
