package plugin.firebase_common;

/**
 * A listener that a watch keeps until Lua removes it: removeEventListener detaches it from what it
 * watches, and no event reaches it afterwards.
 */
public interface RemovableEventListener {
    void removeEventListener();
}
