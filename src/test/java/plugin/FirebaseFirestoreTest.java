/*
 * Checks the firebase_firestore plug-in from Lua: document watches with and without metadata
 * changes, removing a watch, fetching, aborting a fetch, a missing document and a path of odd
 * length.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plugin.LuaScript.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseFirestoreTest {
    /** The plug-in, and set(path, name), which writes a document as another client would. */
    private static final String FIRESTORE = "local fs = require 'plugin.firebase_firestore'\n"
            + "local Firestore = luajava.bindClass('com.google.firebase.firestore.FirebaseFirestore')\n"
            + "function set(path, name)\n"
            + "  local fields = luajava.newInstance('java.util.HashMap')\n"
            + "  fields:put('name', name)\n"
            + "  Firestore:getInstance():document(path):set(fields)\n"
            + "end\n"
            + "function recordDocument(data, metadata)\n"
            + "  record(data and data.name, metadata and metadata.hasPendingWrites, metadata and metadata.isFromCache)\n"
            + "end\n";

    /** Watches rooms/N, which holds "a", and writes "b" to it once the watch has its first value. */
    private static String watchAndWrite(int room, String options) throws Exception {
        // The room number goes into both the path given to set and the watch's path, so each call
        // works on its own document. The watch writes 'b' only on seeing 'a', so the write happens
        // once.
        return run(FIRESTORE
                + "set('rooms/" + room + "', 'a')\n"
                + "local watch\n"
                + "watch = fs.addDocumentWatch{documentPath = {'rooms', '" + room + "'}, onError = record,"
                + options + " onSuccess = function(data, metadata)\n"
                + "  recordDocument(data, metadata)\n"
                + "  if data.name == 'a' then set('rooms/" + room + "', 'b') end\n"
                + "end}\n");
    }

    @Test
    public void watchGetsTheDocumentAndEachWriteAndOnlyAskedForMetadataChanges() throws Exception {
        // Without notifyMetadataChanges the watch sees 'a', then 'b' with a pending write. With
        // it, there is one more event for 'b' in which hasPendingWrites has turned false.
        assertEquals("a false false\nb true false", watchAndWrite(1, ""));
        assertEquals("a false false\nb true false\nb false false",
                watchAndWrite(2, " notifyMetadataChanges = true,"));
    }

    @Test
    public void removedWatchGetsNothingMore() throws Exception {
        // The watch removes itself before writing 'b', so only 'a' is recorded.
        assertEquals("a false false", run(FIRESTORE
                + "set('rooms/3', 'a')\n"
                + "local watch\n"
                + "watch = fs.addDocumentWatch{documentPath = {'rooms', '3'}, onError = record,\n"
                + "  onSuccess = function(...)\n"
                + "    recordDocument(...)\n"
                + "    fs.removeDocumentWatch(watch)\n"
                + "    set('rooms/3', 'b')\n"
                + "  end}"));
    }

    @Test
    public void fetchGetsTheDocument() throws Exception {
        assertEquals("a false false", run(FIRESTORE
                + "set('rooms/4', 'a')\n"
                + "fs.fetchDocument{documentPath = {'rooms', '4'}, onSuccess = recordDocument, onError = record}"));
    }

    @Test
    public void abortedFetchCallsNothing() throws Exception {
        // The abort runs as soon as fetchDocument returns, before the main looper is run, so
        // neither onSuccess nor onError is called and nothing is recorded.
        assertEquals("", run(FIRESTORE
                + "set('rooms/5', 'a')\n"
                + "fs.abortFetchDocument(fs.fetchDocument{documentPath = {'rooms', '5'},"
                + " onSuccess = recordDocument, onError = record})"));
    }

    @Test
    public void missingDocumentGivesNilToTheWatch() throws Exception {
        // A document that was never written reaches onSuccess with nil for both data and metadata.
        assertEquals("nil nil", run(FIRESTORE
                + "fs.addDocumentWatch{documentPath = {'rooms', 'missing'}, onSuccess = record, onError = record}"));
    }

    @Test
    public void pathOfOddLengthRaisesALuaError() throws Exception {
        String result = run(FIRESTORE + "record(pcall(fs.fetchDocument,"
                + " {documentPath = {'rooms'}, onSuccess = record, onError = record}))");
        // A document path needs an even number of segments. {'rooms'} has one, so fetchDocument
        // raises a Lua error that pcall turns into false and the message.
        assertTrue(result, result.startsWith("false") && result.contains("Is not a document path"));
    }
}
