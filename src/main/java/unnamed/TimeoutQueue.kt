/*
 * Orders TimeoutNode objects in an array-backed binary heap so peek yields the earliest timeoutAt.
 * Each node records its slot in index, kept current by siftUp and siftDown, so remove finds it
 * without searching and then marks it -1. Times are compared by the sign of their difference,
 * which stays correct across Long overflow when times lie within half the Long range of each
 * other.
 */
package unnamed

import kotlin.jvm.JvmField

// Binary min-heap of nodes ordered by timeoutAt; slot 0 is unused.
class TimeoutQueue {
  @JvmField
  var heap: Array<TimeoutNode?> = arrayOfNulls(SIZE)
  @JvmField
  var size = 0

  fun insert(node: TimeoutNode) {
    size++
    if (size == heap.size) {
      heap = heap.copyOf(size * 2)
    }
    siftUp(size, node)
  }

  /**
   * Returns null when the queue is empty, since slot 1 then holds null.
   */
  fun peek(): TimeoutNode? = heap[1]

  fun remove(node: TimeoutNode) {
    val removed = node.index
    require(removed != -1)

    val last = heap[size]!!

    node.index = -1
    heap[size] = null
    size--

    if (node === last) return

    val diff = last.timeoutAt - node.timeoutAt
    if (diff == 0L) {
      heap[removed] = last
      last.index = removed
      return
    } else if (diff > 0L) {
      siftDown(removed, last)
    } else {
      siftUp(removed, last)
    }
  }

  fun siftUp(i: Int, node: TimeoutNode) {
    var idx = i
    while (true) {
      val parentIdx = idx shr 1
      if (parentIdx == 0) break

      val parentNode = heap[parentIdx]!!
      if (node.timeoutAt - parentNode.timeoutAt >= 0L) break

      parentNode.index = idx
      heap[idx] = parentNode
      idx = parentIdx
    }
    heap[idx] = node
    node.index = idx
  }

  fun siftDown(i: Int, node: TimeoutNode) {
    var idx = i
    while (true) {
      val leftIdx = idx shl 1
      val rightIdx = leftIdx + 1

      val child: TimeoutNode
      if (rightIdx <= size) {
        val leftNode = heap[leftIdx]!!
        val rightNode = heap[rightIdx]!!
        val diff = rightNode.timeoutAt - leftNode.timeoutAt
        child = if (diff <= 0L) rightNode else leftNode
      } else if (leftIdx <= size) {
        child = heap[leftIdx]!!
      } else {
        break
      }

      if (node.timeoutAt - child.timeoutAt <= 0L) break

      val childIdx = child.index
      child.index = idx
      heap[idx] = child
      idx = childIdx
    }
    heap[idx] = node
    node.index = idx
  }

  companion object {
    private const val SIZE = 8
  }
}
