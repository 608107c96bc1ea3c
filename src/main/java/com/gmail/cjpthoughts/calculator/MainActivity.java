package com.gmail.cjpthoughts.calculator;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher activity. Its layout holds MainActivityFragment, the keypad.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
