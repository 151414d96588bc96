package com.github.cyrevia.lollipin.lib;

import android.support.v7.app.AppCompatActivity;

public class PinActivity extends AppCompatActivity {
}
