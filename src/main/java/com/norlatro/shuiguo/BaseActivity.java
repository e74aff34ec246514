/*
 * An Activity subclass that adds no behavior of its own.
 */
package com.norlatro.shuiguo;

import android.app.Activity;

public class BaseActivity extends Activity {
}
