/*
 * Suspend lambda that ignores its argument and returns whatever g70.p() gives.
 */
package unnamed

import ads_mobile_sdk.g70

val initSuspendLambda: suspend (g70) -> g70 = { g70.p() }
