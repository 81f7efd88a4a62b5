/*
 * Base fragment whose title and subtitle hooks return null by default; subclasses override them to
 * supply action bar text.
 */
package com.dormezo.ui;

import android.content.Context;
import androidx.fragment.app.Fragment;

public abstract class BaseSupportFragment extends Fragment {
    public String getActionBarTitle(Context context){
        return null;
    }

    public String getActionBarSubTitle(Context context){
        return null;
    }
}
