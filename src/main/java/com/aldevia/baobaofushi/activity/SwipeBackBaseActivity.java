/*
 * An AppCompatActivity subclass with no members of its own, extended by VideoViewActivity.
 */
package com.aldevia.baobaofushi.activity;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackBaseActivity extends AppCompatActivity {
}
