/*
 * Helpers that build Firestore document references from segment lists, check that a list names a
 * document, and copy snapshot metadata into a plain map for Lua.
 */
package plugin.firebase_firestore;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SnapshotMetadata;

import java.util.HashMap;
import java.util.List;

final class Utils {
    private Utils() {}

    static DocumentReference getDocumentReference(@NonNull List<String> documentPath) {
        assertIsDocumentPath(documentPath);

        // Segments are joined with "/", so ["users", "42"] becomes the document path "users/42".
        return FirebaseFirestore.getInstance().document(join(documentPath, "/"));
    }

    /**
     * The last element is appended on its own without a delimiter; an empty list gives "".
     * Example: ["a", "b", "c"] with "/" gives "a/b/c".
     */
    private static String join(@NonNull List<String> path, @NonNull String delimiter) {
        if (path.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < path.size() - 1; i++) {
            stringBuilder.append(path.get(i));
            stringBuilder.append(delimiter);
        }

        stringBuilder.append(path.get(path.size() - 1));

        return stringBuilder.toString();
    }

    // No-op check.
    static void assertIsNonNull(@Nullable Object object) {
    }

    private static boolean isDocumentPath(@NonNull List<String> path) {
        // A document path has a positive even number of segments, alternating collection and
        // document ids: ["users", "42"] passes, while ["users"] and [] fail.
        return ! path.isEmpty() && (path.size() % 2) == 0;
    }

    static void assertIsDocumentPath(@NonNull List<String> path) {
        if (! isDocumentPath(path)) {
            // Throwing AssertionError directly makes the check run whether or not Java assertions
            // are enabled, unlike an assert statement.
            throw new AssertionError(
                    "Path {\"" + join(path, "\", \"") + "\" Is not a document path. Aborting.");
        }
    }

    static HashMap<String, Object> buildMetadataMap(@NonNull SnapshotMetadata metadata) {
        HashMap<String, Object> metadataMap = new HashMap<>();

        // Only these two metadata flags are copied, each as a boxed boolean.
        metadataMap.put("hasPendingWrites", metadata.hasPendingWrites());
        metadataMap.put("isFromCache", metadata.isFromCache());

        return metadataMap;
    }
}
