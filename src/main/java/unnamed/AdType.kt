package unnamed

/**
 * One ad unit of a waterfall. The unit is a var so that debug builds can swap in sample units.
 */
abstract class AdType(open var adUnit: String)
