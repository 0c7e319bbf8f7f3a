/*
 * Checks the firebase_database plug-in from Lua: value and child watches, removing a watch, writes
 * and their completions, pushed keys and path errors. Each test records what reaches the Lua
 * callbacks, so the order of callbacks is checked as well.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plugin.LuaScript.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDatabaseTest {
    private static final String DATABASE = "local db = require 'plugin.firebase_database'\n";

    @Test
    public void valueWatchGetsTheValueAndEachChange() throws Exception {
        // A value watch gets (true, value): first nil, as nothing is stored at the path yet, then
        // 5 after the write.
        assertEquals("true nil\ntrue 5", run(DATABASE
                + "db.addValueWatch({'value'}, record)\n"
                + "db.writeValue({'value'}, 5, function() end)"));
    }

    @Test
    public void childWatchGetsEachChildWithThePreviousKey() throws Exception {
        // Child a exists before the watch, so it arrives as added with no previous key. b follows
        // with a as its previous key, and the change of a has nil as previous key.
        assertEquals("added a 1 nil\nadded b 2 a\nchanged a 3 nil", run(DATABASE
                + "db.writeValue({'children', 'a'}, 1, function() end)\n"
                + "db.addChildWatch({'children'}, record)\n"
                + "db.writeValue({'children', 'b'}, 2, function() end)\n"
                + "db.writeValue({'children', 'a'}, 3, function() end)"));
    }

    @Test
    public void removedWatchGetsNothingMore() throws Exception {
        // The watch removes itself in its first callback, before it writes, so the written 1 never
        // reaches it.
        assertEquals("true nil", run(DATABASE
                + "local watch\n"
                + "watch = db.addValueWatch({'removed'}, function(...)\n"
                + "  record(...)\n"
                + "  db.removeWatch(watch)\n"
                + "  db.writeValue({'removed'}, 1, function() end)\n"
                + "end)"));
    }

    @Test
    public void writtenValueIsStoredAndCompletes() throws Exception {
        assertEquals("nil\ntrue text", run(DATABASE
                + "db.writeValue({'written'}, 'text', function(message)\n"
                + "  record(message)\n"
                + "  db.addValueWatch({'written'}, record)\n"
                + "end)"));
    }

    @Test
    public void pushedChildrenGetNewKeysInOrder() throws Exception {
        // The completion gets the pushed key, then the message, which is nil on success. The
        // second key compares greater than the first as a string.
        assertEquals("nil\ntrue\ntrue 2", run(DATABASE
                + "db.pushAndWriteValue({'pushed'}, 1, function(first, message)\n"
                + "  record(message)\n"
                + "  db.pushAndWriteValue({'pushed'}, 2, function(second)\n"
                + "    record(second > first)\n"
                + "    db.addValueWatch({'pushed', second}, record)\n"
                + "  end)\n"
                + "end)"));
    }

    @Test
    public void pathSegmentThatIsNoStringRaisesALuaError() throws Exception {
        String result = run(DATABASE + "record(pcall(db.writeValue, {'a', true}, 1, print))");
        assertTrue(result, result.startsWith("false") && result.contains("string expected"));
    }

    @Test
    public void valueWatchSeesAWriteUnderItsPath() throws Exception {
        assertEquals("true 1", run(DATABASE
                + "db.addValueWatch({'above'}, function(ok, value) if value then record(ok, value.x.y) end end)\n"
                + "db.writeValue({'above', 'x', 'y'}, 1, function() end)"));
    }

    @Test
    public void removedChildReachesLuaWithThreeArguments() throws Exception {
        // select('#', ...) counts the arguments: an added child reaches Lua with four and a
        // removed one with three.
        assertEquals("4 added\n3 removed", run(DATABASE
                + "db.addChildWatch({'gone'}, function(...) record(select('#', ...), (...)) end)\n"
                + "db.writeValue({'gone', 'k'}, 1, function()\n"
                + "  db.writeValue({'gone', 'k'}, nil, function() end)\n"
                + "end)"));
    }
}
