// Stand-in for Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the whole document, creating it if needed. */
    public Task<Void> set(Map<String, Object> data) {
        // Values are stored as passed, so an Integer reads back as an Integer, whereas Firestore
        // returns whole numbers as Long.
        firestore.documents(collectionPath).put(id, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields = firestore.documents(collectionPath).get(id);
        return Tasks.forResult(new DocumentSnapshot(id, fields == null ? null : new HashMap<>(fields)));
    }

    /** Deleting a document that does not exist succeeds, as in Firestore. */
    public Task<Void> delete() {
        firestore.documents(collectionPath).remove(id);
        return Tasks.forResult(null);
    }
}
