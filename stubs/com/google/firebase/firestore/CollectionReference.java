// Stand-in for Firestore's CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new ArrayList<>());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /** Stores the fields under a new random id, as the real add does. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        // Ids here are 20 hex characters, whereas Firestore's auto-ids mix letters and digits.
        DocumentReference reference = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        return reference.set(data).continueWith(task -> reference);
    }
}
