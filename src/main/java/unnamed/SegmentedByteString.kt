/*
 * Represents a byte string as slices of several arrays, described by directory. The first
 * segments.size entries of directory are the cumulative end offsets of the segments within the
 * whole string. The second half holds each segment's start position inside its own array. Reads,
 * comparisons, hashing and writes walk the segments in order, while base64, utf8, toString and
 * lowercase first build one contiguous copy. Example: segments [a, b] with directory [3, 5, 2, 0]
 * mean bytes 2 to 4 of a, then bytes 0 and 1 of b, size 5.
 */
package unnamed

import java.security.MessageDigest

class SegmentedByteString(
  @Transient @JvmField val segments: Array<ByteArray>,
  @Transient @JvmField val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

  /**
   * Serialization swaps in a plain ByteString with the same bytes, since segments and directory
   * are transient.
   */
  private fun writeReplace(): Any = ByteString(materialize())

  override fun base64(): String = ByteString(materialize()).base64()

  override fun utf8(): String {
    return ByteString(materialize()).utf8()
  }

  override fun toByteArray(): ByteArray = materialize()

  override fun digest(algorithm: String): ByteString {
    val digestBytes = MessageDigest.getInstance(algorithm).run {
      var pos = 0
      for (s in segments.indices) {
        // Each segment adds its own length, taken from its start position, so the digest covers
        // the bytes in order.
        val segmentPos = directory[segments.size + s]
        val nextSegmentOffset = directory[s]
        update(segments[s], segmentPos, nextSegmentOffset - pos)
        pos = nextSegmentOffset
      }
      digest()
    }
    return ByteString(digestBytes)
  }

  override fun size(): Int {
    // The last cumulative offset is the total length; in the example that is 5.
    return directory[segments.size - 1]
  }

  override fun getByte(pos: Int): Byte {
    ByteUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
    val segment = SegmentLookup.segment(this, pos)
    // Turns the global position into an index within that segment's array. In the example, pos 3
    // in segment 1 gives 3 - 3 + 0, which is b[0].
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    return segments[segment][pos - segmentOffset + segmentPos]
  }

  override fun rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // A window that does not fit inside either side returns false instead of throwing.
    if (offset < 0 || offset > size() - byteCount ||
      otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false
    }

    var otherPos = otherOffset
    val endOffset = offset + byteCount
    var segment = SegmentLookup.segment(this, offset)
    var offset = offset
    while (offset < endOffset) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      // Each pass compares only up to the end of the current segment or the requested end,
      // whichever comes first, then moves to the next segment.
      val limit = minOf(endOffset, segmentOffset + segmentSize)
      if (!ByteUtils.arrayRangeEquals(segments[segment], offset - segmentOffset + segmentPos, other, otherPos,
          limit - offset)
      ) {
        return false
      }
      otherPos += limit - offset
      offset = limit
      segment++
    }

    return true
  }

  /** Compares the first [byteCount] bytes of this string with [other] starting at its beginning. */
  override fun prefixEquals(other: ByteString, byteCount: Int): Boolean {
    // A count larger than this string fails at once. The bounds of other are left to
    // other.rangeEquals.
    if (size() - byteCount < 0) {
      return false
    }

    var otherOffset = 0
    var segment = SegmentLookup.segment(this, 0)
    var pos = 0
    while (pos < byteCount) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      val limit = minOf(byteCount, segmentOffset + segmentSize)
      if (!other.rangeEquals(otherOffset, segments[segment], pos - segmentOffset + segmentPos,
          limit - pos)
      ) {
        return false
      }
      otherOffset += limit - pos
      pos = limit
      segment++
    }

    return true
  }

  override fun equals(other: Any?): Boolean {
    return when {
      other === this -> true
      // Any ByteString of the same size and content matches, whether segmented or not.
      other is ByteString
        && other.size() == size()
        && prefixEquals(other, size()) -> true
      else -> false
    }
  }

  override fun hashCode(): Int {
    // Zero marks "not computed", so a string whose hash really is 0 is rehashed on every call.
    var result = cachedHashCode
    if (result != 0) return result

    result = 1
    var s = 0
    var segmentOffset = 0
    val segmentsSize = segments.size
    while (s < segmentsSize) {
      val segmentPos = directory[segmentsSize + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val segmentSize = nextSegmentOffset - segmentOffset
      val segmentLimit = segmentPos + segmentSize
      for (i in segmentPos..segmentLimit - 1) {
        // Applies the same 31-based recurrence as java.util.Arrays.hashCode to the bytes in order,
        // continued across segment boundaries.
        result = 31 * result + segment[i]
      }
      segmentOffset = nextSegmentOffset
      s++
    }
    cachedHashCode = result
    return result
  }

  override fun toAsciiLowercase(): ByteString {
    return ByteString(materialize()).toAsciiLowercase()
  }

  override fun materialize(): ByteArray {
    val result = ByteArray(size())
    var resultPos = 0
    for ((s, segment) in segments.withIndex()) {
      val pos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      // A segment's length is the difference between consecutive cumulative offsets, and the first
      // segment starts at 0.
      val segmentSize = nextSegmentOffset - (if (s == 0) 0 else directory[s - 1])
      segment.copyInto(result, resultPos, pos, pos + segmentSize)
      resultPos += segmentSize
    }
    return result
  }

  override fun write(byteCount: Int, buffer: Buffer) {
    // Writes the first byteCount bytes, starting from segment 0.
    var segment = SegmentLookup.segment(this, 0)
    var pos = 0
    while (pos < byteCount) {
      val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
      val segmentSize = directory[segment] - segmentOffset
      val segmentPos = directory[segments.size + segment]
      val count = minOf(byteCount, segmentOffset + segmentSize) - pos
      val offset = pos - segmentOffset + segmentPos
      // Shares the segment's bytes with the buffer instead of copying them.
      val newSegment = BufferSegment(segments[segment], offset, offset + count, true, false)
      val head = buffer.head
      // An empty buffer gets the new segment as a one-element circular list. Otherwise the segment
      // is pushed after the tail, head.prev.
      if (head == null) {
        newSegment.prev = newSegment
        newSegment.next = newSegment
        buffer.head = newSegment
      } else {
        head.prev!!.push(newSegment)
      }
      pos += count
      segment++
    }

    // The buffer size grows once by the full count, after all segments are linked.
    buffer.size += byteCount.toLong()
  }

  override fun toString(): String {
    return ByteString(materialize()).toString()
  }
}
