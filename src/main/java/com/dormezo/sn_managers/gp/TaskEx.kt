package com.dormezo.sn_managers.gp

/**
 * Memberless singleton; referencing it only loads the class and holds no state.
 */
object TaskEx
