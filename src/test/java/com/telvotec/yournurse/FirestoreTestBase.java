/*
 * Shared base for the Robolectric tests. Before each test it deletes every document in the
 * collections the app reads or writes and clears the "login_pref" preferences, so no state carries
 * from one test into the next. Helpers build field maps, drain the main looper so pending
 * Firestore callbacks run, read the next activity intent started by the app, fetch a laid-out
 * RecyclerView row and count the documents in a collection.
 */
package com.telvotec.yournurse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Empties the collections the app uses and the login preferences before each test. */
public abstract class FirestoreTestBase {
    protected final FirebaseFirestore db = FirebaseFirestore.getInstance();
    protected final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearData() {
        for (String collection : new String[] {"appointment", "reports", "nurse_availability", "app_updates", "admin", "users"}) {
            // The result is read without waiting, so the Firestore used by the tests must have
            // finished get() by the time it returns; Task.getResult on an unfinished task throws.
            for (QueryDocumentSnapshot document : db.collection(collection).get().getResult()) {
                db.collection(collection).document(document.getId()).delete();
            }
        }
        // commit() writes synchronously, so the cleared preferences are in place before the test
        // body starts.
        app.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Fields given as name, value pairs. */
    protected static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // The arguments must alternate a String name and its value: fields("phone", "0100") gives
        // {phone=0100}, and an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including listeners posted by completed
        // Firestore calls, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row bound at this adapter position; rows still animating out are skipped. */
    protected static View row(RecyclerView list, int position) {
        // Measuring and laying the list out in a 1000 by 5000 area makes it create view holders
        // for its current items; a position with no view holder makes
        // findViewHolderForAdapterPosition return null and the itemView access throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected int count(String collection) {
        int n = 0;
        // Counts by iterating the result set, relying on the same immediate completion of get() as
        // clearData.
        for (QueryDocumentSnapshot ignored : db.collection(collection).get().getResult()) {
            n++;
        }
        return n;
    }
}
