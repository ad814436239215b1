/*
 * A fixed-size byte block (8192 bytes by default) that links into a circular doubly linked ring,
 * with readable bytes between pos and limit. Several segments may share one data array through
 * share(), but only an owner segment may be written into. pop and push splice segments out of and
 * into the ring, and writeTo moves bytes between segments.
 */
package unnamed

public class BufferSegment public constructor(
    @JvmField public val data: ByteArray,
    @JvmField public var pos: Int,
    @JvmField public var limit: Int,
    @JvmField public var shared: Boolean,
    @JvmField public val owner: Boolean
) {

    public constructor() : this(ByteArray(8192), 0, 0, false, true) {
    }

    public fun pop(): BufferSegment? {
        // Returns the following segment, or null when this was the only segment in the ring; prev
        // and next must both be set, or the !! throws.
        val result = if (next === this) null else next
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    public fun push(segment: BufferSegment): Unit {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
    }

    public fun share(): BufferSegment {
        // Marks the source as shared, which blocks the compaction in writeTo. The copy is never an
        // owner, so it can't be a write sink.
        shared = true
        return BufferSegment(data, pos, limit, true, false)
    }

    public fun writeTo(sink: BufferSegment, byteCount: Int): Unit {
        if (!sink.owner) throw IllegalStateException("only owner can write")
        // When the bytes don't fit after limit, unread bytes move to the front, but only if the
        // data isn't shared and they fit. Example: pos 4000, limit 8000, 1000 more: 9000 exceeds
        // 8192, but 5000 fits, so data shifts to 0..4000 and limit ends at 5000.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > 8192) throw IllegalArgumentException()
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }
        data.copyInto(sink.data, sink.limit, pos, pos + byteCount)
        sink.limit += byteCount
        pos += byteCount
    }

    @JvmField
    public var next: BufferSegment? = null

    @JvmField
    public var prev: BufferSegment? = null

}
