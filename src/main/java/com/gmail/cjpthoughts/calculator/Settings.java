package com.gmail.cjpthoughts.calculator;

import android.app.Activity;

/**
 * Opened by the settings icon. The calculator reads no setting yet, so it holds none.
 */
public class Settings extends Activity {
}
