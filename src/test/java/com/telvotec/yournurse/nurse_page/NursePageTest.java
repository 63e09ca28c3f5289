/*
 * Robolectric tests of NursePage's two availability lists, its dialog for adding a window, the
 * report screen it opens, and NurseScheduleAdapter. Windows are stored in nurse_availability with
 * an Arabic day name, HH:mm start and end times, and a registration timestamp. start() builds the
 * page and idles so its queries and clean-up finish before rows() reads each list into a
 * name-to-text map. setNoon runs before every test and restoreZone after it; they shift the
 * default time zone so local time is 12:xx and the windows below are ongoing, ended or upcoming
 * whatever the real hour.
 */
package com.telvotec.yournurse.nurse_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.telvotec.yournurse.FirestoreTestBase;
import com.telvotec.yournurse.R;
import com.telvotec.yournurse.admin.AdminHomeActivity;
import com.telvotec.yournurse.report.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NursePageTest extends FirestoreTestBase {
    private TimeZone savedZone;

    /** Puts the local clock at 12:xx, so windows around noon are "now" whatever the real hour. */
    @Before
    public void setNoon() {
        savedZone = TimeZone.getDefault();
        // The offset is 12 minus the UTC hour. For example, 07:40 UTC gives +05:00 and a local
        // time of 12:40, while 20:15 UTC gives -08:00 and 12:15. Offsets stay between -11 and +12,
        // and LocalDate.now() in dayName then follows the shifted zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void restoreZone() {
        // Restored so that the shifted zone, which is global to the JVM, does not carry over into
        // other tests.
        TimeZone.setDefault(savedZone);
    }

    /** Days are stored by their Arabic names; the test device's locale is en-US. */
    private static String dayName(int plusDays) {
        return LocalDate.now().plusDays(plusDays).format(DateTimeFormatter.ofPattern("EEEE", new Locale("ar")));
    }

    private void putWindow(String nurse, int plusDays, String start, String end) {
        putWindow(nurse, plusDays, start, end, Timestamp.now());
    }

    private void putWindow(String nurse, int plusDays, String start, String end, Timestamp registered) {
        db.collection("nurse_availability").add(fields("nurseName", nurse, "day", dayName(plusDays),
                "startTime", start, "endTime", end, "timestamp", registered));
    }

    private NursePage start() {
        NursePage page = Robolectric.buildActivity(NursePage.class).setup().get();
        idle();
        return page;
    }

    /** Nurse name -> availability text of every row in the list. */
    private static Map<String, String> rows(NursePage page, int listId) {
        RecyclerView list = page.findViewById(listId);
        Map<String, String> rows = new HashMap<>();
        // Counts the adapter's items rather than the list's children, so every item is read;
        // row(list, i) gives the view for item i.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Keyed by name, so the tests give every window a different nurse.
            rows.put(((TextView) row.findViewById(R.id.nurseNameTextView)).getText().toString(),
                    ((TextView) row.findViewById(R.id.nurseAvailabilityTextView)).getText().toString());
        }
        return rows;
    }

    @Test
    public void listsShowUpcomingAndCurrentWindowsAndDropEndedOnes() {
        // At 12:xx, Sara's window today is in progress, so she belongs in both lists.
        putWindow("Sara", 0, "10:00", "14:00");
        // Mona's window is tomorrow, so it is upcoming and only the full list shows it.
        putWindow("Mona", 1, "09:00", "11:00");
        // Huda's window ended today at 09:00, so it is dropped.
        putWindow("Huda", 0, "08:00", "09:00");
        // Rana's day is two days ahead but she registered two days earlier (2 × 86400 s back), and
        // Nadia's day is four days ahead. Both days fall four days after registration, and the
        // checks below show that both are dropped and deleted like Huda's.
        putWindow("Rana", 2, "09:00", "11:00", new Timestamp(Timestamp.now().getSeconds() - 2 * 86400, 0));
        putWindow("Nadia", 4, "09:00", "11:00");
        NursePage page = start();

        Map<String, String> all = rows(page, R.id.allNursesRecyclerView);
        assertEquals(2, all.size());
        assertEquals(dayName(0) + ": 10:00 - 14:00", all.get("Sara"));
        assertEquals(dayName(1) + ": 09:00 - 11:00", all.get("Mona"));

        RecyclerView available = page.findViewById(R.id.availableNursesRecyclerView);
        // Map equality means the available list holds exactly one row, Sara's, with the
        // now-available text.
        assertEquals(Map.of("Sara", "متاح الآن"), rows(page, R.id.availableNursesRecyclerView));
        ImageView indicator = row(available, 0).findViewById(R.id.availabilityIndicator);
        // The indicator must have been created from the checked drawable resource.
        assertEquals(R.drawable.checked, shadowOf(indicator.getDrawable()).getCreatedFromResId());

        // Two documents remain, so the dropped windows are deleted from the store, not only
        // hidden.
        assertEquals(2, count("nurse_availability"));
        for (QueryDocumentSnapshot document : db.collection("nurse_availability").get().getResult()) {
            assertTrue(Arrays.asList("Sara", "Mona").contains(document.getString("nurseName")));
        }

        RecyclerView.Adapter<?> shown = available.getAdapter();
        // Moving the main looper's clock one minute ahead makes the page rebuild the available
        // list with a new adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotSame(shown, available.getAdapter());
    }

    @Test
    public void overnightWindowOfTodayIsAvailableFromItsStartAndKept() {
        // An end before the start, here 11:00 to 01:00, runs past midnight, so at 12:xx Laila is
        // available now and her document stays.
        putWindow("Laila", 0, "11:00", "01:00");
        NursePage page = start();
        assertEquals(Map.of("Laila", "متاح الآن"), rows(page, R.id.availableNursesRecyclerView));
        assertEquals(1, count("nurse_availability"));
    }

    @Test
    public void addDialogSavesTheWindowPicked() {
        NursePage page = start();
        page.findViewById(R.id.fabAddAvailability).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nurseNameEditText)).setText("Laila");
        ((Spinner) dialog.findViewById(R.id.daySpinner)).setSelection(1);
        TimePicker start = dialog.findViewById(R.id.startTimePicker);
        // Hours and minutes are saved zero-padded, so 8:05 is stored as 08:05 and 16:30 as it is.
        start.setHour(8);
        start.setMinute(5);
        TimePicker end = dialog.findViewById(R.id.endTimePicker);
        end.setHour(16);
        end.setMinute(30);
        dialog.findViewById(R.id.registerButton).performClick();
        idle();

        assertEquals("تم تسجيل الإتاحة بنجاح", ShadowToast.getTextOfLatestToast());
        // A successful save dismisses the dialog.
        assertFalse(dialog.isShowing());
        QueryDocumentSnapshot saved = db.collection("nurse_availability").get().getResult().iterator().next();
        assertEquals(Arrays.asList("Laila", dayName(1), "08:05", "16:30"), Arrays.asList(saved.getString("nurseName"),
                saved.getString("day"), saved.getString("startTime"), saved.getString("endTime")));
        assertNotNull(saved.getTimestamp("timestamp"));
        // The full list shows the new window without restarting the page.
        assertEquals(Map.of("Laila", dayName(1) + ": 08:05 - 16:30"), rows(page, R.id.allNursesRecyclerView));
    }

    @Test
    public void addDialogRefusesEmptyName() {
        NursePage page = start();
        page.findViewById(R.id.fabAddAvailability).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Registering with the name left empty keeps the dialog open and writes nothing.
        dialog.findViewById(R.id.registerButton).performClick();
        idle();
        assertEquals("الرجاء إدخال اسم الممرض", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, count("nurse_availability"));
    }

    private static void type(ReportActivity report, int id, String text) {
        ((EditText) report.findViewById(id)).setText(text);
    }

    private static String result(ReportActivity report) {
        return ((TextView) report.findViewById(R.id.textViewResult)).getText().toString();
    }

    @Test
    public void reportFromNursePageShowsOnAdminDashboard() {
        NursePage page = start();
        page.findViewById(R.id.fabReport).performClick();
        // The report button finishes the nurse page, and the ReportActivity is built from the
        // intent it started.
        assertTrue(page.isFinishing());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, nextStarted()).setup().get();
        type(report, R.id.editTextCaseName, "Case A");
        type(report, R.id.editTextLocation, "Giza");
        type(report, R.id.editTextDateTime, "2026-12-01 10:00");
        type(report, R.id.editTextDescription, "Wound care");
        type(report, R.id.editTextExpenses, "120.5");
        type(report, R.id.editTextTotalPaid, "500");
        report.findViewById(R.id.buttonSubmit).performClick();
        idle();
        // After saving, the result text shows success and the form is cleared.
        assertEquals("تم حفظ التقرير بنجاح", result(report));
        assertEquals("", ((EditText) report.findViewById(R.id.editTextCaseName)).getText().toString());

        AdminHomeActivity admin = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
        idle();
        View root = admin.getWindow().getDecorView();
        // Expenses show with two decimals, so 120.5 appears as 120.50. Profit is the amount paid
        // minus expenses: 500 − 120.5 = 379.50.
        assertEquals("إجمالي المصروفات: 120.50 جنيه", ((TextView) root.findViewById(R.id.totalExpensesTextView)).getText().toString());
        assertEquals("إجمالي صافي الربح: 379.50 جنيه", ((TextView) root.findViewById(R.id.totalProfitTextView)).getText().toString());
    }

    @Test
    public void reportWithoutCaseNameOrWithBadNumberIsRefused() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        type(report, R.id.editTextExpenses, "10");
        type(report, R.id.editTextTotalPaid, "20");
        report.findViewById(R.id.buttonSubmit).performClick();
        // The missing case name is reported before the numbers are checked, and without idle().
        assertEquals("الرجاء إدخال اسم الحالة", result(report));

        type(report, R.id.editTextCaseName, "Case A");
        // "twenty" does not parse as a number, so the second message appears and no report is
        // saved.
        type(report, R.id.editTextTotalPaid, "twenty");
        report.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals("الرجاء إدخال أرقام صحيحة للمصروفات والمبلغ المدفوع", result(report));
        assertEquals(0, count("reports"));
    }

    @Test
    public void scheduleAdapterBindsOneLinePerEntry() {
        NurseScheduleAdapter adapter = new NurseScheduleAdapter(app, Arrays.asList(
                new NurseSchedule("Sara", Arrays.asList(new NurseSchedule.DayAvailability("Monday", "09:00 - 12:00"),
                        new NurseSchedule.DayAvailability("Tuesday", "14:00 - 18:00"))),
                new NurseSchedule("Mona", Arrays.asList(new NurseSchedule.DayAvailability("Friday", "10:00 - 11:00")))));
        assertEquals(2, adapter.getItemCount());
        // A FrameLayout serves as the parent and 0 as the view type. createViewHolder and
        // bindViewHolder are RecyclerView.Adapter's public wrappers around onCreateViewHolder and
        // onBindViewHolder.
        NurseScheduleAdapter.ScheduleViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        ViewGroup lines = holder.itemView.findViewById(R.id.schedule_container);
        assertEquals("Sara", ((TextView) holder.itemView.findViewById(R.id.nurse_name)).getText().toString());
        // There is one TextView per DayAvailability, each reading "day: hours".
        assertEquals(2, lines.getChildCount());
        assertEquals("Tuesday: 14:00 - 18:00", ((TextView) lines.getChildAt(1)).getText().toString());

        adapter.bindViewHolder(holder, 1);
        // Rebinding the same holder to Mona leaves one line, not three, so each bind clears the
        // container before adding lines.
        assertEquals(1, lines.getChildCount());
        assertEquals("Friday: 10:00 - 11:00", ((TextView) lines.getChildAt(0)).getText().toString());
    }
}
