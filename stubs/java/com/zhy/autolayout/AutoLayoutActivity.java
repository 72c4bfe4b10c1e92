package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for AutoLayout's AutoLayoutActivity (com.zhy:autolayout, not on Maven Central).
 * The app's activities only need it as their AppCompat base (getSupportFragmentManager);
 * views are scaled where the app asks for it, through {@link com.zhy.autolayout.utils.AutoUtils}.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
