package com.dormezo.sn_managers.gp.resources

import com.dormezo.sn_managers.base.resources.SMSNManagerResources

/**
 * Google's resources: the pixel sizes asked of the People API for small and big photos.
 */
class GPManagerResources : SMSNManagerResources {
    val imageSizeSmall: Int = 100
    val imageSizeBig: Int = 720
}
