/* Stand-in for the Firebase Realtime Database SDK and its server: a tree of values in memory. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The tree is made of TreeMaps, keyed and ordered by child key, and leaves; a write copies the
 * nodes on its path, so a value once handed out never changes. After each write every listener
 * gets what changed at its own path. Events arrive on the main thread.
 */
public class FirebaseDatabase {
    /** Stands before the first value of a listener, so that the first value always reaches it. */
    private static final Object UNKNOWN = new Object();
    private static FirebaseDatabase instance;

    private final Map<Object, DatabaseReference> listeners = new LinkedHashMap<>();
    private Object root;
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    String newPushKey() {
        return String.format("-%013x%06x", System.currentTimeMillis(), ++pushCount);
    }

    void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    void addListener(Object listener, DatabaseReference reference) {
        listeners.put(listener, reference);
        dispatch(listener, reference, UNKNOWN, get(root, reference.path));
    }

    void removeListener(Object listener) {
        listeners.remove(listener);
    }

    void setValue(List<String> path, Object value) {
        Object before = root;
        root = put(root, path, 0, normalize(value));
        for (Map.Entry<Object, DatabaseReference> entry : new ArrayList<>(listeners.entrySet())) {
            List<String> listenerPath = entry.getValue().path;
            dispatch(entry.getKey(), entry.getValue(), get(before, listenerPath), get(root, listenerPath));
        }
    }

    /**
     * A value listener gets the new value if it changed; a child listener gets each direct child
     * that was removed, added or changed, with the key of the child before it.
     */
    private void dispatch(final Object listener, DatabaseReference reference, Object before, final Object after) {
        if (listener instanceof ValueEventListener) {
            if (!Objects.equals(before, after)) {
                final DataSnapshot snapshot = new DataSnapshot(reference.getKey(), after);
                postEvent(listener, new Runnable() {
                    @Override
                    public void run() {
                        ((ValueEventListener) listener).onDataChange(snapshot);
                    }
                });
            }
            return;
        }
        final ChildEventListener childListener = (ChildEventListener) listener;
        Map<String, Object> oldChildren = children(before);
        Map<String, Object> newChildren = children(after);
        for (Map.Entry<String, Object> child : oldChildren.entrySet()) {
            if (!newChildren.containsKey(child.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                postEvent(listener, new Runnable() {
                    @Override
                    public void run() {
                        childListener.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previousKey = null;
        for (Map.Entry<String, Object> child : newChildren.entrySet()) {
            final String previousChildName = previousKey;
            final boolean added = !oldChildren.containsKey(child.getKey());
            if (added || !Objects.equals(oldChildren.get(child.getKey()), child.getValue())) {
                final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                postEvent(listener, new Runnable() {
                    @Override
                    public void run() {
                        if (added) {
                            childListener.onChildAdded(snapshot, previousChildName);
                        } else {
                            childListener.onChildChanged(snapshot, previousChildName);
                        }
                    }
                });
            }
            previousKey = child.getKey();
        }
    }

    /** Posts an event that reaches the listener only while it is registered. */
    private void postEvent(final Object listener, final Runnable event) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listeners.containsKey(listener)) {
                    event.run();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = children(node).get(key);
        }
        return node;
    }

    /** The node with the value put at the path below it; empty nodes become null. */
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(children(node));
        String key = path.get(depth);
        Object child = put(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Maps become TreeMaps with string keys, without null or empty children. */
    private static Object normalize(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(entry.getValue());
            if (child != null) {
                node.put(String.valueOf(entry.getKey()), child);
            }
        }
        return node.isEmpty() ? null : node;
    }
}
