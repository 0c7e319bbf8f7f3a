/*
 * Stand-in for the LÖVE engine's activity, which runs the game: a plain Activity.
 */
package org.love2d.android;

import android.app.Activity;

public class GameActivity extends Activity {
}
