package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.love2d.android.GameActivity;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the engine's part and no more. It creates the game activity under Robolectric,
 * hands it to TPNEnvironment, runs the Lua file given as -Dlua=FILE, where require "plugin.NAME"
 * loads plugin.NAME.LuaLoader, and lets the main looper and background work run until the
 * callbacks have arrived:
 * mvn -q test -Dtest=Example -Dlua=example/example.lua
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    @Test
    public void start() throws Exception {
        Globals globals = startGame();
        try {
            globals.loadfile(System.getProperty("lua")).call();
        } catch (LuaError e) {
            System.out.println(e.getMessage());
        }
        runUntilIdle();
    }

    /** Starts the game and gives its Lua globals: LuaJ's standard libraries and the plug-ins. */
    public static Globals startGame() {
        AsyncTask.setDefaultExecutor(BACKGROUND);
        TPNEnvironment.setActivity(Robolectric.buildActivity(GameActivity.class).setup().get());

        Globals globals = JsePlatform.standardGlobals();
        globals.load(new GameLuajavaLib());
        globals.get("package").get("searchers").checktable().insert(1, new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue name) {
                try {
                    Class<?> loader = Class.forName(name.checkjstring() + ".LuaLoader");
                    return LuaState.toLuaFunction(
                            (JavaFunction) loader.getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException e) {
                    return valueOf("\n\tno class '" + name + ".LuaLoader'");
                } catch (ReflectiveOperationException e) {
                    throw new LuaError(e);
                }
            }
        });
        return globals;
    }

    /** LuaJ's luajava, finding the classes that the game has loaded. */
    public static class GameLuajavaLib extends LuajavaLib {
        @Override
        protected Class<?> classForName(String name) throws ClassNotFoundException {
            return Class.forName(name, true, Example.class.getClassLoader());
        }
    }

    /** Runs background work and the main looper until neither has anything left to do. */
    public static void runUntilIdle() throws Exception {
        while (true) {
            BACKGROUND.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
