// Stand-in for Cloud Firestore's Android SDK (com.google.firebase:firebase-firestore is not served
// here): an in-memory document store for this process, with only the members the app calls. Every
// call completes at once as a real play-services Task, so listeners run on the main looper as
// with the real SDK.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Collection name -> document id -> fields, in insertion order. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // Any path becomes one collection name, whereas Firestore throws for paths with an even
        // segment count.
        return new CollectionReference(this, collectionPath);
    }

    Map<String, Map<String, Object>> documents(String collectionPath) {
        return collections.computeIfAbsent(collectionPath, k -> new LinkedHashMap<>());
    }
}
