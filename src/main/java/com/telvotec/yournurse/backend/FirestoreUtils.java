/*
 * Fetches the admin's contact number from one fixed Firestore document and hands it to a
 * caller-supplied callback once the read completes. Exactly one of the callback's two methods runs
 * per call: the loaded number on success, or an exception for a failed read or an unusable value.
 */
package com.telvotec.yournurse.backend;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Reads the admin's contact number from the Firestore document admin/contact, field "phone".
 */
public class FirestoreUtils {

    /**
     * Results arrive later through this interface rather than as a return value, because the
     * Firestore read completes asynchronously.
     */
    public interface PhoneNumberCallback {
        void onPhoneNumberLoaded(String phoneNumber);

        void onFailure(Exception e);
    }

    /**
     * A missing document, a missing or empty number and a failed read all end in onFailure.
     */
    public static void getAdminPhoneNumber(PhoneNumberCallback callback) {
        FirebaseFirestore.getInstance().collection("admin").document("contact")
                .get()
                .addOnSuccessListener(document -> {
                    // A document that does not exist and a document without the field both yield
                    // null here, so they take the same failure branch as an empty number.
                    String phone = document.exists() ? document.getString("phone") : null;
                    if (phone != null && !phone.isEmpty()) {
                        callback.onPhoneNumberLoaded(phone);
                    } else {
                        callback.onFailure(new IllegalStateException("No admin phone number in admin/contact"));
                    }
                })
                .addOnFailureListener(callback::onFailure);
    }
}
