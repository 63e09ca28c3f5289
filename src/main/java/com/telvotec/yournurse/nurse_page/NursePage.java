/*
 * Shows nurse availability windows stored in the Firestore collection "nurse_availability" as two
 * lists: nurses available right now, and every nurse with windows still to come.
 * fetchAllNursesAvailability loads all documents, deletes stale ones, groups the rest by nurse
 * name into allNursesList and then calls updateAvailableNurses. updateAvailableNurses rebuilds the
 * "now" list, drops or deletes windows that have ended, and refreshes both RecyclerViews. A
 * Handler repeats updateAvailableNurses every minute until onDestroy. Days are stored as Arabic
 * weekday names, and only the names of today and the next two days resolve to dates, so the
 * dialog, the fetch and the update all share that three-day horizon.
 */
package com.telvotec.yournurse.nurse_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.R;
import com.telvotec.yournurse.login.Login;
import com.telvotec.yournurse.report.ReportActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NursePage extends AppCompatActivity {

    private ImageView fabAddAvailability;
    private ImageView fabReport;

    private ImageView fabLogout;
    private SharedPreferences sharedPreferences;
    /**
     * Replaced by a brand-new adapter on every updateAvailableNurses call rather than updated in
     * place.
     */
    private NursesAdapter availableNursesAdapter;
    private RecyclerView availableNursesRecyclerView;
    private NursesAdapter allNursesAdapter;
    /**
     * Shared by the all-nurses adapter, the fetch and the update. After each rebuild it holds one
     * Nurse per name, because both rebuilds group through a map keyed by name.
     */
    private List<Nurse> allNursesList = new ArrayList<>();
    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, so the
     * runnable runs on the main thread, where it may touch the views.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateAvailableNurses();
            // Reposts itself after each run, which gives a one-minute refresh loop. The first post
            // is made at the end of onCreate, and onDestroy removes it.
            handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1));
        }
    };

    private RecyclerView allNursesRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_page);

        // تهيئة المكونات
        availableNursesRecyclerView = findViewById(R.id.availableNursesRecyclerView);
        availableNursesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        allNursesRecyclerView = findViewById(R.id.allNursesRecyclerView);
        allNursesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        fabAddAvailability = findViewById(R.id.fabAddAvailability);
        fabReport = findViewById(R.id.fabReport);
        fabLogout = findViewById(R.id.fabLogout);

        // إعداد قائمة التمريض والمحول
        allNursesList = new ArrayList<>();

        // False makes NursesAdapter show each window as text instead of the now/not-now indicator.
        allNursesAdapter = new NursesAdapter(allNursesList, false); // الإتاحة تظهر ميعاد الإتاحة
        allNursesRecyclerView.setAdapter(allNursesAdapter);

        // إعداد SharedPreferences
        sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);

        // جلب بيانات الإتاحة
        fetchAllNursesAvailability(); // Fetch all nurses and their base availability
        // This runs before the asynchronous fetch returns, so allNursesList is still empty here
        // and the "now" list starts empty. The fetch's success callback calls this method again
        // once data has arrived.
        updateAvailableNurses(); // Fetch initial status of available nurses

        // إعداد مستمعي للأزرار العائمة
        fabAddAvailability.setOnClickListener(v -> showAddAvailabilityDialog());

        fabReport.setOnClickListener(v -> {
            Intent intent = new Intent(NursePage.this, ReportActivity.class);
            startActivity(intent);
            // Finishing removes this page from the back stack, so leaving the report screen does
            // not come back here.
            finish();
        });


        fabLogout.setOnClickListener(v -> {
            // مسح البيانات المحفوظة
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removes every key in login_pref, not just the login ones. The Login screen is then
            // started with CLEAR_TOP and NEW_TASK and this page is finished, so Back cannot return
            // to it.
            editor.clear();
            editor.apply();

            // إعادة التوجيه إلى صفحة تسجيل الدخول
            Intent intent = new Intent(NursePage.this, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });

        // The first timed refresh comes one minute after creation; the immediate refresh is the
        // call made earlier in onCreate.
        handler.postDelayed(runnable, TimeUnit.MINUTES.toMillis(1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the runnable would keep reposting itself and keep working on the views of
        // a destroyed activity.
        handler.removeCallbacks(runnable);
    }

    //     تحديث قائمة الممرضات المتاحين بناءً على الوقت الحالي
    private void updateAvailableNurses() {
        // Makes two passes over allNursesList. The first picks nurses with a window for today that
        // covers the current time. The second rebuilds allNursesList without windows that have
        // ended. The second pass reuses these clock readings.
        LocalDate today = LocalDate.now();
        LocalTime currentTime = LocalTime.now();
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
        // Formatted in the device locale, unlike the Arabic names stored in availabilities; it is
        // used only in the log line.
        String currentDayOfWeek = today.format(DateTimeFormatter.ofPattern("EEEE"));

        Log.d("NursePage", "Current Time: " + currentTime.format(DateTimeFormatter.ofPattern("HH:mm:ss")) + ", Today: " + currentDayOfWeek);


        List<Nurse> currentlyAvailable = new ArrayList<>();

        // فلترة الممرضين المتاحين حاليا
        for (Nurse nurse : allNursesList) { // يتكرر علي جميع الممرضين المخزنين في allNursesList
            Log.d("NursePage", "Nurse: " + nurse.getName());
            for (Nurse.Availability availability : nurse.getAvailability()) {   // يتكرر على جميع اوقات الاتاحة لكل ممرضة
                // Null for any day name other than the Arabic name of today or of the next two
                // days.
                LocalDate dayAvailable = getLocalDateFromDayString(availability.getDay());
                // Start and end are parsed back from their string form with the HH:mm pattern; for
                // example, "08:30" gives 08:30.
                LocalTime startTime = LocalTime.parse(availability.getStartTime().toString(), timeFormatter);
                LocalTime endTime = LocalTime.parse(availability.getEndTime().toString(), timeFormatter);

                Log.d("NursePage", "  Availability: Day=" + availability.getDay() + ", Start=" + startTime.format(timeFormatter) + ", End=" + endTime.format(timeFormatter));


                // تحقق مما إذا كان هذا التوافر هو ليوم اليوم وضمن الفترة الزمنية
                if (dayAvailable != null && dayAvailable.isEqual(LocalDate.now())) {
                    // Both ends are inclusive, but currentTime carries seconds. For 08:00–12:00,
                    // 12:00:00 counts as available and 12:00:30 does not. A window ending before
                    // it starts runs overnight, so today it lasts from its start to midnight.
                    boolean isTimeInRange = !currentTime.isBefore(startTime) && (endTime.isBefore(startTime) || !currentTime.isAfter(endTime));
                    Log.d("NursePage", "    Is within range: " + isTimeInRange);
                    if (isTimeInRange) {
                        // The break that follows means a nurse is added at most once, however many
                        // of their windows match.
                        currentlyAvailable.add(nurse);
                        Log.d("NursePage", nurse.getName() + " is currently available.");
                        break; // الممرضة مرصودة، لا داعي للتحقق من الإتاحات الأخرى
                    }
                } else {
                    Log.d("NursePage", "    Not today's availability.");
                }
            }
            if (!currentlyAvailable.contains(nurse)) {
                Log.d("NursePage", nurse.getName() + " is not currently available.");
            }
        }

        Log.d("NursePage", "Size of currentlyAvailable list: " + currentlyAvailable.size());

        // تحديث مهايئ الأطباء المتاحين
        availableNursesAdapter = new NursesAdapter(currentlyAvailable, true); // إظهار الحالة فقط
        availableNursesRecyclerView.setAdapter(availableNursesAdapter);
        Log.d("NursePage", "Available nurses adapter item count: " + availableNursesAdapter.getItemCount());


        // Update the "allNursesList" to remove expired availabilities from Firestore and from local list
        List<Nurse> nursesToKeepInAll = new ArrayList<>(allNursesList); // Create a copy for safe iteration
        allNursesList.clear(); // Clear the local list and rebuild with non-expired entries

        // خريطة الممرضين مع إتاحاتهم غير المنتهية
        Map<String, Nurse> consolidatedAllNursesMap = new HashMap<>();

        // Keeps every window except today's ones whose end has passed; an overnight window ends
        // tomorrow. Windows whose day name resolves to null are dropped from the local list but
        // are not deleted here.
        for (Nurse nurse : nursesToKeepInAll) {
            // Collects the windows of this nurse that stay. A nurse left with none drops out of
            // allNursesList entirely.
            List<Nurse.Availability> updatedAvailabilities = new ArrayList<>();
            for (Nurse.Availability availability : nurse.getAvailability()) {
                LocalDate dayAvailable = getLocalDateFromDayString(availability.getDay());
                LocalTime startTime = LocalTime.parse(availability.getStartTime().toString(), timeFormatter);
                LocalTime endTime = LocalTime.parse(availability.getEndTime().toString(), timeFormatter);

                if (dayAvailable != null) {
                    // Check if today is the availability day AND the time has passed ONLY if it's today
                    if (dayAvailable.isEqual(today) && currentTime.isAfter(endTime) && !endTime.isBefore(startTime)) {
                        // Remove from Firestore using all fields to match the original document
                        FirebaseFirestore.getInstance().collection("nurse_availability")
                                .whereEqualTo("nurseName", nurse.getName())
                                .whereEqualTo("day", availability.getDay())
                                .whereEqualTo("startTime", availability.getStartTime().toString())
                                .whereEqualTo("endTime", availability.getEndTime().toString())
                                .get()
                                .addOnSuccessListener(queryDocumentSnapshots -> {
                                    // Every document matching all four fields is deleted, so
                                    // duplicate registrations of the same window are removed
                                    // together.
                                    for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                                        FirebaseFirestore.getInstance().collection("nurse_availability").document(document.getId()).delete()
                                                .addOnSuccessListener(aVoid -> Log.d("Firestore", "Expired availability deleted: " + document.getId()))
                                                .addOnFailureListener(e -> Log.w("Firestore", "Error deleting expired availability", e));
                                    }
                                    // Re-fetch data after deletion to ensure UI consistency
                                    fetchAllNursesAvailability();
                                });
                    } else {
                        // Kept: today's windows that are not yet over, overnight windows, and
                        // windows for the next two days.
                        updatedAvailabilities.add(availability);
                    }
                }
            }
            if (!updatedAvailabilities.isEmpty()) {
                // Keyed by name, so each nurse appears once. A new Nurse is built rather than
                // editing the old one's list.
                consolidatedAllNursesMap.put(nurse.getName(), new Nurse(nurse.getName(), updatedAvailabilities));
            }
        }

        // حيث "allNursesList" يحتوي فقط على الإتاحات المستقبلية
        allNursesList.addAll(consolidatedAllNursesMap.values());
        // setNurses makes the adapter copy the rebuilt list into its own display list.
        allNursesAdapter.setNurses(allNursesList);
        allNursesAdapter.notifyDataSetChanged();
    }


    private void showAddAvailabilityDialog() {
        // Collects a nurse name, a day name and start and end times, then stores them as one new
        // Firestore document. The dialog stays open until the write succeeds.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("تسجيل وقت الإتاحة");


        final View customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_nurse_availability, null);


        TextInputEditText nurseNameEditText = customLayout.findViewById(R.id.nurseNameEditText);
        Spinner daySpinner = customLayout.findViewById(R.id.daySpinner);
        TimePicker startTimePicker = customLayout.findViewById(R.id.startTimePicker);
        TimePicker endTimePicker = customLayout.findViewById(R.id.endTimePicker);
        Button registerButton = customLayout.findViewById(R.id.registerButton);

        // Only today and the next two days are offered, which matches the horizon that
        // getLocalDateFromDayString can resolve.
        List<String> daysOfWeek = getNextThreeDays();
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, daysOfWeek);
        daySpinner.setAdapter(dayAdapter);


        builder.setView(customLayout);


        AlertDialog dialog = builder.create();
        dialog.show();

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Each click reads the pickers' current values, so the user can correct the fields and
        // press again after a failure.
        registerButton.setOnClickListener(v -> {
            String nurseName = nurseNameEditText.getText().toString().trim();
            String day = daySpinner.getSelectedItem().toString();
            int startHour = startTimePicker.getHour();
            int startMinute = startTimePicker.getMinute();
            int endHour = endTimePicker.getHour();
            int endMinute = endTimePicker.getMinute();

            // Start and end are not compared. An end earlier than the start is stored as is, and
            // the page's time checks treat it as an overnight window.
            LocalTime startTime = LocalTime.of(startHour, startMinute);
            LocalTime endTime = LocalTime.of(endHour, endMinute);

            // An empty or whitespace-only name only shows a toast; nothing is written and the
            // dialog stays open.
            if (!nurseName.isEmpty()) {
                Map<String, Object> availabilityData = new HashMap<>();
                availabilityData.put("nurseName", nurseName);
                availabilityData.put("day", day);
                // LocalTime.toString of a time with zero seconds gives HH:mm; for example, 9:05
                // becomes "09:05", the form the fetch parses back.
                availabilityData.put("startTime", startTime.toString());
                availabilityData.put("endTime", endTime.toString());
                // The fetch uses this registration time to delete windows lying more than three
                // days after it.
                availabilityData.put("timestamp", Timestamp.now());

                // Add to Firestore
                db.collection("nurse_availability")
                        .add(availabilityData)
                        .addOnSuccessListener(documentReference -> {
                            Toast.makeText(NursePage.this, "تم تسجيل الإتاحة بنجاح", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // Reloading makes the new window appear in both lists.
                            fetchAllNursesAvailability();
                        })
                        .addOnFailureListener(e -> {
                            Toast.makeText(NursePage.this, "فشل تسجيل الإتاحة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("Firestore", "Error adding availability", e);
                        });
            } else {
                Toast.makeText(NursePage.this, "الرجاء إدخال اسم الممرض", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Names are the Arabic ones of "EEEE", whatever the device's locale, so every device stores
     * and recognises the same names.
     */
    private List<String> getNextThreeDays() {
        List<String> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEEE", new Locale("ar"));
        // Today comes first, so the spinner's default selection is today.
        days.add(today.format(formatter));
        days.add(today.plusDays(1).format(formatter));
        days.add(today.plusDays(2).format(formatter));
        return days;
    }


    // تحديث قائمة "الإتاحات اليومية" (allNursesList)
    private void fetchAllNursesAvailability() {
        // Loads every document in the collection and rebuilds allNursesList from the result. The
        // list is cleared only inside the success callback, so on failure its previous contents
        // stay.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("nurse_availability")
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    allNursesList.clear();
                    Map<String, Nurse> nurseMap = new HashMap<>();
                    DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");

                    for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                        String nurseName = document.getString("nurseName");
                        String day = document.getString("day");
                        String startTimeStr = document.getString("startTime");
                        String endTimeStr = document.getString("endTime");
                        Timestamp timestamp = document.getTimestamp("timestamp");

                        // A document missing any of the five fields is skipped and left in
                        // Firestore.
                        if (nurseName != null && day != null && startTimeStr != null && endTimeStr != null && timestamp != null) {
                            // Stored times must be in HH:mm form; LocalTime.parse throws on any
                            // other form.
                            LocalTime startTime = LocalTime.parse(startTimeStr, timeFormatter);
                            LocalTime endTime = LocalTime.parse(endTimeStr, timeFormatter);
                            // Converted in the device's time zone, so the registration date is the
                            // local calendar day.
                            LocalDate registrationDate = LocalDate.ofInstant(timestamp.toDate().toInstant(), ZoneId.systemDefault());
                            LocalDate availabilityDate = getLocalDateFromDayString(day);

                            // Delete availabilities whose day is not within the next three days,
                            // or that lie more than three days after the registration date
                            if (availabilityDate == null || registrationDate.plusDays(3).isBefore(availabilityDate)) {
                                // Example: a window for Tuesday registered on a Sunday is kept on
                                // Monday, when the name resolves to tomorrow. If the app is next
                                // opened on the following Sunday, the name resolves to a Tuesday
                                // nine days after registration, later than the Wednesday three
                                // days on. The window is therefore deleted. Opened on the
                                // Wednesday instead, the name resolves to null and is deleted as
                                // well.
                                FirebaseFirestore.getInstance().collection("nurse_availability").document(document.getId()).delete()
                                        .addOnSuccessListener(aVoid -> Log.d("Firestore", "Expired availability (on fetch) deleted: " + document.getId()))
                                        .addOnFailureListener(e -> Log.w("Firestore", "Error deleting expired availability (on fetch)", e));

                            } else {
                                // Otherwise add it to the nurse's availabilities
                                Nurse.Availability availability = new Nurse.Availability(day, startTime, endTime);
                                if (nurseMap.containsKey(nurseName)) {
                                    nurseMap.get(nurseName).getAvailability().add(availability);
                                } else {
                                    // List.of alone is immutable. Copying it into an ArrayList
                                    // leaves the list growable for later documents of the same
                                    // nurse.
                                    List<Nurse.Availability> availabilityList = new ArrayList<>(List.of(availability));
                                    nurseMap.put(nurseName, new Nurse(nurseName, availabilityList));
                                }
                            }
                        }
                    }
                    // One Nurse per distinct name, in HashMap order, so the list order is not the
                    // document order.
                    allNursesList.addAll(nurseMap.values());
                    allNursesAdapter.setNurses(allNursesList);
                    // This may in turn delete ended windows and call this method again.
                    updateAvailableNurses(); // Recalculate available nurses after fetching all
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(NursePage.this, "فشل جلب بيانات الإتاحة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Firestore", "Error fetching availability", e);
                });
    }

    /**
     * Only the three names of today and the next two days resolve to a date; any other name,
     * including a weekday further away, gives null. dayName must not be null.
     */
    private LocalDate getLocalDateFromDayString(String dayName) {
        LocalDate today = LocalDate.now();
        DateTimeFormatter dayOfWeekFormatter = DateTimeFormatter.ofPattern("EEEE", new Locale("ar"));

        if (dayName.equalsIgnoreCase(today.format(dayOfWeekFormatter))) return today;
        if (dayName.equalsIgnoreCase(today.plusDays(1).format(dayOfWeekFormatter))) return today.plusDays(1);
        if (dayName.equalsIgnoreCase(today.plusDays(2).format(dayOfWeekFormatter))) return today.plusDays(2);
        return null;
    }

}
