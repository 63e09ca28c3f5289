// Stand-in for Firestore's Query (see FirebaseFirestore): equality filters over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Map.Entry<String, Object>> filters;

    Query(FirebaseFirestore firestore, String collectionPath, List<Map.Entry<String, Object>> filters) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Map.Entry<String, Object>> narrowed = new ArrayList<>(filters);
        narrowed.add(new AbstractMap.SimpleEntry<>(field, value));
        return new Query(firestore, collectionPath, narrowed);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        // Results keep insertion order, whereas Firestore orders them by document id.
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collectionPath).entrySet()) {
            Map<String, Object> fields = document.getValue();
            boolean match = true;
            for (Map.Entry<String, Object> filter : filters) {
                // Objects.equals keeps Integer 1 and Long 1 apart, whereas Firestore matches
                // numbers by value.
                match &= fields.containsKey(filter.getKey()) && Objects.equals(fields.get(filter.getKey()), filter.getValue());
            }
            if (match) {
                matches.add(new QueryDocumentSnapshot(document.getKey(), new HashMap<>(document.getValue())));
            }
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }
}
