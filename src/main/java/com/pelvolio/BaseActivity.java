/*
 * Empty Activity subclass that adds no fields or behaviour of its own.
 */
package com.pelvolio;

import android.app.Activity;

public class BaseActivity extends Activity {
}
