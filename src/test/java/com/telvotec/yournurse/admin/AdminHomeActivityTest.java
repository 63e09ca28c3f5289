/*
 * Robolectric tests of the admin dashboard: the appointment requests list with its two-step
 * confirm-and-delete, the reports list with its expense and profit lists and totals, PDF export,
 * and the jump to the nurse page. Each test seeds Firestore, then start() builds the activity and
 * idles the looper so the Firestore listeners fill the lists. PDF drawing is captured by
 * ShadowPdfDocument, whose static pages list is cleared before every test together with
 * FileProvider's root cache.
 */
package com.telvotec.yournurse.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.FirestoreTestBase;
import com.telvotec.yournurse.R;
import com.telvotec.yournurse.nurse_page.NursePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocument.class)
public class AdminHomeActivityTest extends FirestoreTestBase {

    @Before
    public void clearPages() {
        // pages is static and shared by all tests, so it is emptied here to keep page counts per
        // test.
        ShadowPdfDocument.pages.clear();
        // FileProvider caches each authority's roots for the process; every test has its own
        // external folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private void putReports() {
        // Two reports: the first has expenses 120.5 and totalPaid 500, giving a profit of 379.50;
        // the second has no totalPaid, which the dashboard treats as 0, giving -80. Totals are
        // 200.50 for expenses and 299.50 for profit. Mixing double and long values checks that
        // both numeric types are read.
        db.collection("reports").document("r1").set(fields("caseName", "Case A", "location", "Giza",
                "dateTime", "2026-12-01 10:00", "description", "Wound care", "expenses", 120.5, "totalPaid", 500L));
        db.collection("reports").document("r2").set(fields("caseName", "Case B", "location", "Cairo",
                "dateTime", "2026-12-02 09:00", "description", "Injection", "expenses", 80L));
    }

    private AdminHomeActivity start() {
        AdminHomeActivity activity = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(AdminHomeActivity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    private static int rows(AdminHomeActivity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void confirmedRequestIsDeletedAndListReloads() {
        db.collection("appointment").document("a1").set(fields("fullName", "Mona Ali", "phone", "0100",
                "date", "2026-12-20", "time", "10:00", "age", "70", "address", "Cairo", "note", "Insulin"));
        // The second request carries only a name and a phone, so binding must cope with missing
        // fields.
        db.collection("appointment").document("a2").set(fields("fullName", "Omar Adel", "phone", "0111"));
        AdminHomeActivity activity = start();
        assertEquals(2, rows(activity, R.id.requestsRecyclerView));
        // Rows follow document id order, which is Firestore's default query order, so request a1
        // comes first.
        assertEquals("0100", text(row(activity, R.id.requestsRecyclerView, 0), R.id.phoneTextView));

        row(activity, R.id.requestsRecyclerView, 0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("الاسم: Mona Ali", text(details.getWindow().getDecorView(), R.id.nameTextView));
        assertEquals("ملاحظات: Insulin", text(details.getWindow().getDecorView(), R.id.noteTextView));
        // Confirming takes two steps: the details dialog's confirm button opens an AlertDialog,
        // and only its positive button deletes the request. After idle, the details dialog is
        // closed and the list is reloaded with just the remaining request.
        details.findViewById(R.id.confirmButton).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(details.isShowing());
        assertEquals(1, count("appointment"));
        assertEquals(1, rows(activity, R.id.requestsRecyclerView));
        assertEquals("Omar Adel", text(row(activity, R.id.requestsRecyclerView, 0), R.id.nameTextView));
    }

    @Test
    public void reportsExpensesAndProfitsAreTotalledAndDeletedTogether() {
        putReports();
        AdminHomeActivity activity = start();
        assertEquals("الحالة: Case A", text(row(activity, R.id.adminReportsRecyclerView, 0), R.id.caseNameTextView));
        assertEquals("120.50 جنيه", text(row(activity, R.id.expensesRecyclerView, 0), R.id.amountTextView));
        assertEquals("379.50 جنيه", text(row(activity, R.id.profitRecyclerView, 0), R.id.profitTextView));
        assertEquals("-80.00 جنيه", text(row(activity, R.id.profitRecyclerView, 1), R.id.profitTextView));
        assertEquals("إجمالي المصروفات: 200.50 جنيه", text(activity.getWindow().getDecorView(), R.id.totalExpensesTextView));
        assertEquals("إجمالي صافي الربح: 299.50 جنيه", text(activity.getWindow().getDecorView(), R.id.totalProfitTextView));

        row(activity, R.id.adminReportsRecyclerView, 1).performClick();
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("الوصف: Injection", text(details, R.id.descriptionTextView));
        // A missing totalPaid shows as 0.0 in the details dialog, while the lists format amounts
        // with two decimals.
        assertEquals("المبلغ المدفوع: 0.0 جنيه", text(details, R.id.totalPaidTextView));

        // Deleting one report removes it from all three lists and recomputes the totals: once the
        // first report is gone only 80 of expenses and a profit of -80 remain.
        row(activity, R.id.adminReportsRecyclerView, 0).findViewById(R.id.deleteButton).performClick();
        idle();
        assertEquals(1, count("reports"));
        assertEquals(1, rows(activity, R.id.adminReportsRecyclerView));
        assertEquals("80.00 جنيه", text(row(activity, R.id.expensesRecyclerView, 0), R.id.amountTextView));
        assertEquals(1, rows(activity, R.id.profitRecyclerView));
        assertEquals("إجمالي المصروفات: 80.00 جنيه", text(activity.getWindow().getDecorView(), R.id.totalExpensesTextView));
        assertEquals("إجمالي صافي الربح: -80.00 جنيه", text(activity.getWindow().getDecorView(), R.id.totalProfitTextView));
    }

    @Test
    public void reportsDeletedBeforeTheFirstAnswerEachRemoveTheirOwnRow() {
        putReports();
        db.collection("reports").document("r3").set(fields("caseName", "Case C", "expenses", 10L, "totalPaid", 50L));
        AdminHomeActivity activity = start();
        // Both deletes are clicked before any Firestore callback runs, using positions from the
        // first layout, so each callback must remove the report it was started for rather than
        // whatever now sits at that position. Only the third report remains, with a profit of 50 -
        // 10 = 40.
        row(activity, R.id.adminReportsRecyclerView, 0).findViewById(R.id.deleteButton).performClick();
        row(activity, R.id.adminReportsRecyclerView, 1).findViewById(R.id.deleteButton).performClick();
        idle();
        assertEquals(1, count("reports"));
        assertEquals(1, rows(activity, R.id.adminReportsRecyclerView));
        assertEquals("الحالة: Case C", text(row(activity, R.id.adminReportsRecyclerView, 0), R.id.caseNameTextView));
        assertEquals("40.00 جنيه", text(row(activity, R.id.profitRecyclerView, 0), R.id.profitTextView));
    }

    @Test
    public void pdfExportDrawsEveryReportAndOpensTheFile() {
        putReports();
        AdminHomeActivity activity = start();
        activity.findViewById(R.id.generatePdfButton).performClick();

        assertEquals(1, ShadowPdfDocument.pages.size());
        // Each table row is drawn from the paid total across to the case name, with the header
        // first, then one row per report, then a totals row whose last cell is empty. Amounts
        // appear as whole numbers with halves going to the even neighbour: 379.5 becomes 380,
        // 120.5 becomes 120, and the totals 299.5 and 200.5 become 300 and 200.
        assertEquals(Arrays.asList("المجموع", "صافي الربح", "المصروفات", "العنوان", "اسم الحالة",
                "500", "380", "120", "Giza", "Case A",
                "0", "-80", "80", "Cairo", "Case B",
                "500", "300", "200", "الإجمالي", ""), drawnText());

        // The export is written under a fixed name in the app's external Documents folder and then
        // shared through a FileProvider content URI carrying a read grant, so the viewer app can
        // open it.
        File pdf = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "nurse_reports.pdf");
        assertTrue(pdf.length() > 0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.telvotec.yournurse.provider/documents/nurse_reports.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static List<String> drawnText() {
        ShadowLegacyCanvas canvas = Shadow.extract(ShadowPdfDocument.pages.get(0));
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            drawn.add(canvas.getDrawnTextEvent(i).text);
        }
        return drawn;
    }

    @Test
    public void pdfExportLeavesMissingCaseNameAndLocationEmpty() {
        // A report holding only amounts: its case name and location are drawn as empty strings.
        // subList(5, 10) skips the five header cells and takes the first data row: 100 paid, 70
        // profit and 30 expenses.
        db.collection("reports").document("r1").set(fields("expenses", 30L, "totalPaid", 100L));
        start().findViewById(R.id.generatePdfButton).performClick();
        assertEquals(Arrays.asList("100", "70", "30", "", ""), drawnText().subList(5, 10));
        assertNotNull(nextStarted());
    }

    @Test
    public void pdfExportWithoutReportsOrViewerShowsToast() {
        AdminHomeActivity activity = start();
        // With no reports the export stops at a toast, so no file is written and no page is drawn.
        activity.findViewById(R.id.generatePdfButton).performClick();
        assertEquals("لا توجد تقارير لإنشاء ملف PDF.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "nurse_reports.pdf").exists());
        assertTrue(ShadowPdfDocument.pages.isEmpty());

        putReports();
        // A second activity is started after seeding, because the first one loaded its list while
        // the collection was still empty.
        activity = start();
        // With checkActivities on, opening the PDF throws because no viewer is installed; the
        // export must catch it, show a toast and start nothing.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.generatePdfButton).performClick();
        assertEquals("لا يوجد تطبيق لفتح ملفات PDF.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void nurseButtonOpensNursePage() {
        AdminHomeActivity activity = start();
        activity.findViewById(R.id.nurseButton).performClick();
        assertEquals(NursePage.class.getName(), nextStarted().getComponent().getClassName());
    }
}
