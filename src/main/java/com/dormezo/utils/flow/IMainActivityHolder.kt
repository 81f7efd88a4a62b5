/*
 * Gives access to the MainActivity instance, which may be null.
 */
package com.dormezo.utils.flow

import com.dormezo.activities.main_activity.MainActivity

interface IMainActivityHolder {
    val mainActivity: MainActivity?
}
