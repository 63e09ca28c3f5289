/*
 * Collects a patient's booking request and adds it as one new document to the Firestore
 * "appointment" collection. onCreate wires the calendar to selectedDate, each time-slot button in
 * the grid to selectedTime, and the submit button to saveAppointment, which reads both fields
 * together with the text inputs. The date always has a value because it starts at today, while the
 * time stays null until a slot is tapped, and a null time blocks saving. On a successful write the
 * screen closes; on failure it stays open with its input, so the user can try again.
 */
package com.telvotec.yournurse.appointment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.yournurse.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Booking form. The request is added to the Firestore "appointment" collection, which the admin
 * dashboard lists.
 */
public class AppointmentActivity extends AppCompatActivity {

    private EditText etName;
    private EditText etPhone;
    private EditText etAge;
    private EditText etAddress;
    private EditText etDescription;
    private TextView tvTimeLabel;
    /** Today until another day is picked, as "yyyy-MM-dd". */
    private String selectedDate = LocalDate.now().toString();
    /**
     * Null until a slot button is clicked; saveAppointment refuses to save while it is still null.
     */
    private String selectedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAge = findViewById(R.id.et_age);
        etAddress = findViewById(R.id.et_address);
        etDescription = findViewById(R.id.et_description);
        tvTimeLabel = findViewById(R.id.tv_time_label);
        CalendarView calendarView = findViewById(R.id.calendarView);
        GridLayout gridTimes = findViewById(R.id.grid_times);
        Button btnSetAppointment = findViewById(R.id.btn_set_appointment);

        // The month passed here counts from 0.
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) ->
                selectedDate = LocalDate.of(year, month + 1, dayOfMonth).toString());

        // Each child of the grid is one time slot, labelled with its time.
        for (int i = 0; i < gridTimes.getChildCount(); i++) {
            // The cast assumes every child of the grid is a Button. Each lambda captures its own
            // slot, so a click records that button's label and no other.
            Button slot = (Button) gridTimes.getChildAt(i);
            slot.setOnClickListener(v -> {
                // The button's visible text is stored as typed in the layout, so the slot's label
                // is exactly what the booking records as its time.
                selectedTime = slot.getText().toString();
                tvTimeLabel.setText("الوقت المختار: " + selectedTime);
            });
        }

        btnSetAppointment.setOnClickListener(v -> saveAppointment());
    }

    private void saveAppointment() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Only the name, the phone and a chosen slot are required; age, address and note may be
        // saved as empty strings. The date needs no check because it defaults to today.
        if (name.isEmpty() || phone.isEmpty() || selectedTime == null) {
            Toast.makeText(this, "الرجاء إدخال الاسم ورقم الهاتف واختيار الوقت", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> appointment = new HashMap<>();
        appointment.put("fullName", name);
        appointment.put("phone", phone);
        appointment.put("date", selectedDate);
        appointment.put("time", selectedTime);
        // Age is stored as trimmed text, not as a number, so any input is saved as typed.
        appointment.put("age", etAge.getText().toString().trim());
        appointment.put("address", etAddress.getText().toString().trim());
        appointment.put("note", etDescription.getText().toString().trim());

        // add() creates a new document with a generated id each time, so two presses that both
        // pass validation store two separate requests.
        FirebaseFirestore.getInstance().collection("appointment")
                .add(appointment)
                .addOnSuccessListener(documentReference -> {
                    Toast.makeText(this, "تم حجز الموعد بنجاح", Toast.LENGTH_SHORT).show();
                    // The activity closes only after the write is confirmed, so a failed booking
                    // never loses the form's contents.
                    finish();
                })
                .addOnFailureListener(e ->
                        Toast.makeText(this, "فشل حجز الموعد: " + e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
