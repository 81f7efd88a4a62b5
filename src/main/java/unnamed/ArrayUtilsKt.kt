package unnamed

/**
 * Returns a negative number if the key is not found - the negative number indicates where the item would need to be inserted
 *
 */
fun IntArray.binarySearchRange(key: Int, low: Int, high: Int): Int {
    var lo = low
    // high is exclusive, so the search covers indices low until high.
    var hi = high - 1

    while (lo <= hi) {
        // ushr binds looser than +, so this is (lo + hi) >>> 1, which stays correct even if the
        // sum overflows.
        val mid = lo + hi ushr 1
        val midVal = get(mid)

        @Suppress("IfThenToElvis")
        if (midVal < key)
            lo = mid + 1
        else if (midVal > key)
            hi = mid - 1
        else
            return mid
    }
    // Example: key 5 in [1,3,7] ends with lo 2 and returns -3.
    return -lo - 1
}

/**
 * Searches [PositionTable.absoluteCount] for pos + 1 within the size of [PositionTable.entries],
 * returning the found index or the insertion point when absent.
 *
 */
fun PositionTable.insertionIndex(pos:Int):Int{
    val res = absoluteCount.binarySearchRange(pos+1,0, entries.size)
    // inv() turns -3 back into insertion point 2.
    return if(res>=0)res else res.inv()
}
