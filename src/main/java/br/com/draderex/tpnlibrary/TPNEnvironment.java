package br.com.draderex.tpnlibrary;

import org.love2d.android.GameActivity;

/**
 * Gives the plug-ins the running game activity and its UI thread. The engine hands it the
 * activity when the game starts.
 */
public final class TPNEnvironment {
    private static GameActivity activity;

    private TPNEnvironment() {}

    public static void setActivity(GameActivity gameActivity) {
        activity = gameActivity;
    }

    public static GameActivity getActivity() {
        return activity;
    }

    public static void runOnUiThread(Runnable task) {
        activity.runOnUiThread(task);
    }
}
