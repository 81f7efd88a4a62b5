/*
 * Lets a manager return an update intent, or null when none is needed.
 */
package com.dormezo.sn_managers.base.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface INoAccessManager {
    @Nullable
    Intent getUpdateIntentIfNeeded(@NonNull final Context context);
}
