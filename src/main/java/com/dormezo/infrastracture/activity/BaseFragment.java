/*
 * Concrete Fragment subclass that adds no members to the framework Fragment.
 */
package com.dormezo.infrastracture.activity;

import android.app.Fragment;

public class BaseFragment extends Fragment
{
}
