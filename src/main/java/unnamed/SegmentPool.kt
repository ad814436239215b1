/*
 * Pools free BufferSegments in buckets picked by thread id, each bucket a singly linked stack
 * capped at 65536 bytes. A thread claims a bucket by swapping in sharedSentinel with getAndSet and
 * restores a head afterwards. A thread that finds the sentinel already there does not wait: it
 * drops the segment or allocates a new one.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

public object SegmentPool {

    // Stored in a bucket while a thread is working on it.
    @JvmField
    public val sharedSentinel: BufferSegment = BufferSegment(ByteArray(0), 0, 0, false, false)

    /**
     * The highest power of two not above twice the processor count minus one; e.g. 4 processors
     * gives 7, so 4 buckets.
     */
    @JvmField
    public val hashMask: Int = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    @JvmField
    public val buckets: Array<AtomicReference<BufferSegment?>> = Array(hashMask) { AtomicReference<BufferSegment?>() }

    @JvmStatic
    public fun recycle(segment: BufferSegment): Unit {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return
        // Masking with hashMask - 1 keeps the index inside the array; e.g. thread id 13 with
        // hashMask 4 gives 1.
        val idx = (Thread.currentThread().id and (hashMask - 1L)).toInt()
        val ref = buckets[idx]
        val head = ref.getAndSet(sharedSentinel)
        if (head === sharedSentinel) return
        // The head's limit holds the number of bytes pooled in this bucket.
        val held = head?.limit ?: 0
        if (held >= 65536) {
            ref.set(head)
            return
        }
        segment.next = head
        segment.pos = 0
        // Each pooled segment adds 8192 to the running total carried by the new head; the eighth
        // reaches 65536, after which segments are dropped.
        segment.limit = held + 8192
        ref.set(segment)
    }

    @JvmStatic
    public fun take(): BufferSegment {
        val idx = (Thread.currentThread().id and (hashMask - 1L)).toInt()
        val ref = buckets[idx]
        val head = ref.getAndSet(sharedSentinel)
        if (head === sharedSentinel) return BufferSegment()
        if (head == null) {
            ref.set(null)
            return BufferSegment()
        }
        ref.set(head.next)
        head.next = null
        // The limit held the bucket total, so resetting it returns the segment empty.
        head.limit = 0
        return head
    }

}
