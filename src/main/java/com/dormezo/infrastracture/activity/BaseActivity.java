/*
 * Abstract Activity subclass that adds no members to the framework Activity.
 */
package com.dormezo.infrastracture.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity
{
}
