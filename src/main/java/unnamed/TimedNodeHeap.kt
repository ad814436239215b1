/*
 * Binary min-heap of TimedNode objects ordered by timeoutNanos and stored from slot 1 of nodes, so
 * the children of slot i are 2i and 2i+1. Each node keeps its own slot in index, which is -1 once
 * removed, so remove can start from the node itself. Times are compared by the sign of their
 * difference.
 */
package unnamed

class TimedNodeHeap {
  @JvmField
  var size: Int = 0

  lateinit var nodes: Array<TimedNode?>
  /**
   * Moves node up from startIndex while it is earlier than its parent, shifting each later parent
   * down one level and writing node only once, at its final slot. A tie stops the climb. For
   * example, timeout 5 at slot 3 under a root of 9 moves the root to slot 3 and places the node at
   * slot 1.
   */
  fun siftUp(node: TimedNode, startIndex: Int) {
    var index = startIndex
    while (true) {
      val parentIndex = index shr 1
      // A parent index of 0 means index is already the root, slot 1.
      if (parentIndex == 0) break

      val parent = nodes[parentIndex]!!
      val diff = node.timeoutNanos() - parent.timeoutNanos()

      if (diff >= 0L) break

      parent.index = index
      nodes[index] = parent
      index = parentIndex
    }
    nodes[index] = node
    node.index = index
  }

  /**
   * Fills the freed slot with the last node at slot size and shrinks the heap by one. That node
   * then moves down if it is later than the removed node, up if it is earlier, or stays if equal.
   * The node must be in the heap.
   */
  fun remove(node: TimedNode) {
    var index = node.index
    require(index != -1)

    val currentSize = size
    val replacement = nodes[currentSize]!!

    node.index = -1
    nodes[currentSize] = null
    size = currentSize - 1

    // Removing the node in the last slot needs no reordering.
    if (node === replacement) return

    // The value is negative when the replacement is later than the removed node, and positive when
    // it is earlier.
    val diff = 0L.compareTo(replacement.timeoutNanos() - node.timeoutNanos())

    when {
      diff == 0 -> {
        nodes[index] = replacement
        replacement.index = index
      }
      diff < 0 -> {
        while (true) {
          val leftIdx = index shl 1
          val rightIdx = leftIdx + 1

          val nextNode: TimedNode

          // size is already reduced, so the slot just vacated is never taken as a child.
          if (rightIdx <= size) {
            val left = nodes[leftIdx]!!
            val right = nodes[rightIdx]!!
            // Picks the earlier child, and the right one on a tie.
            if (0L.compareTo(right.timeoutNanos() - left.timeoutNanos()) >= 0) {
              nextNode = right
            } else {
              nextNode = left
            }
          } else {
            if (leftIdx > size) break
            nextNode = nodes[leftIdx]!!
          }

          val childNotEarlier = 0L.compareTo(nextNode.timeoutNanos() - replacement.timeoutNanos()) <= 0
          // The descent stops once the earlier child is no earlier than the replacement.
          if (childNotEarlier) break

          val nextNodeIndex = nextNode.index
          nextNode.index = index
          nodes[index] = nextNode
          index = nextNodeIndex
        }
        nodes[index] = replacement
        replacement.index = index
      }
      else -> siftUp(replacement, index)
    }
  }
}
