// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): a copy of one document's
// fields, or none when the document does not exist.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public String getString(String field) {
        return (String) get(field);
    }

    /** Any stored number, as Firestore reads integers and doubles alike. */
    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Double getDouble(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.doubleValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    /**
     * Takes the name as one literal key, whereas Firestore reads a dotted name like a.b as a
     * nested path.
     */
    private Object get(String field) {
        return data == null ? null : data.get(field);
    }
}
