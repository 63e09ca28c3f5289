/*
 * Robolectric tests that book a visit through AppointmentActivity's form and follow it to the
 * admin side. fill builds the activity, types valid patient fields with the given name and taps
 * the second time slot. Each test then presses the booking button and calls idle() before reading
 * the toast, since the store's task listeners run on the main looper. The first test opens
 * AdminHomeActivity on the same store and checks the first request row and its detail dialog; the
 * second shows that a blank name saves nothing.
 */
package com.telvotec.yournurse.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.FirestoreTestBase;
import com.telvotec.yournurse.R;
import com.telvotec.yournurse.admin.AdminHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest extends FirestoreTestBase {

    private AppointmentActivity fill(String name) {
        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("01001234567");
        ((EditText) activity.findViewById(R.id.et_age)).setText("70");
        ((EditText) activity.findViewById(R.id.et_address)).setText("Cairo");
        ((EditText) activity.findViewById(R.id.et_description)).setText("Diabetes follow-up");
        ViewGroup slots = activity.findViewById(R.id.grid_times);
        // Child 1 of the slot grid is the slot that the label below reads as 10:00.
        slots.getChildAt(1).performClick();
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingShowsInAdminRequests() {
        AppointmentActivity booking = fill("Mona Ali");
        assertEquals("الوقت المختار: 10:00", ((TextView) booking.findViewById(R.id.tv_time_label)).getText().toString());
        booking.findViewById(R.id.btn_set_appointment).performClick();
        idle();
        assertEquals("تم حجز الموعد بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(booking.isFinishing());

        AdminHomeActivity admin = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
        idle();
        RecyclerView requests = admin.findViewById(R.id.requestsRecyclerView);
        View row = requests.getChildAt(0);
        assertEquals("Mona Ali", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("01001234567", ((TextView) row.findViewById(R.id.phoneTextView)).getText().toString());
        row.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The date shown is today's, in the form LocalDate.toString gives it.
        assertEquals("التاريخ: " + LocalDate.now(), text(details, R.id.dateTextView));
        assertEquals("الوقت: 10:00", text(details, R.id.timeTextView));
        assertEquals("العمر: 70", text(details, R.id.ageTextView));
        assertEquals("العنوان: Cairo", text(details, R.id.addressTextView));
        assertEquals("ملاحظات: Diabetes follow-up", text(details, R.id.noteTextView));
    }

    @Test
    public void bookingWithoutNameIsRefused() {
        // A single space counts as no name, and every other field and a slot are filled, so the
        // refusal comes from the name alone.
        AppointmentActivity booking = fill(" ");
        booking.findViewById(R.id.btn_set_appointment).performClick();
        idle();
        assertEquals("الرجاء إدخال الاسم ورقم الهاتف واختيار الوقت", ShadowToast.getTextOfLatestToast());
        assertFalse(booking.isFinishing());
        // Nothing is written to the appointment collection when the form is refused.
        assertEquals(0, count("appointment"));
    }
}
