/*
 * Runs the admin home screen. It pulls appointment bookings and nurse reports from Firestore into
 * four lists and shows each list in its own RecyclerView, with running totals. From here the admin
 * can delete bookings or reports, export the reports as a PDF table, open the nurse page or log
 * out. onCreate builds the views, then the adapters, and only then starts the three asynchronous
 * loads, so every success callback can rely on the adapters and total TextViews already existing.
 * The reports collection is read twice: one query fills the expense amounts list, and the other
 * fills the report list and a profit list kept index-aligned with it.
 */
package com.telvotec.yournurse.admin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.R;
import com.telvotec.yournurse.login.Login;
import com.telvotec.yournurse.nurse_page.NursePage;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Firestore callbacks registered here with addOnSuccessListener and no executor run on the main
 * thread, which is why they can touch views and adapters directly.
 */
public class AdminHomeActivity extends AppCompatActivity {

  private RecyclerView requestsRecyclerView;

  private AppointmentRequestAdapter appointmentRequestAdapter;
  /**
   * Shared with appointmentRequestAdapter by reference and never reassigned; loadAppointments
   * clears and refills it in place, so the adapter keeps reading it.
   */
  private List<AppointmentRequest> appointmentRequests = new ArrayList<>();
  private FirebaseFirestore db;
  /**
   * Opened on the login_pref file; only the exit button uses it, and it wipes every key in it.
   */
  private SharedPreferences sharedPreferences;

  private ImageButton exitButton;

  private RecyclerView expensesRecyclerView;
  private ExpenseAdapter expenseAdapter;
  /**
   * Holds only the non-null expenses values from the reports collection, in query order. Its
   * indices need not match reports, because a report without an expenses field is skipped here but
   * still listed there.
   */
  private List<Double> expenses = new ArrayList<>();
  private TextView totalExpensesTextView;

  private Button generatePdfButton;
  private ImageButton nurseButton;

  private RecyclerView adminReportsRecyclerView;
  private AdminReportAdapter adminReportAdapter;

  /**
   * Index-aligned with profits: loadReports appends to both in the same iteration, and
   * deleteReport removes the same position from both.
   */
  private List<Report> reports = new ArrayList<>();

  // إضافة عنصر RecyclerView لله profits
  private RecyclerView profitRecyclerView;
  private ProfitAdapter profitAdapter;
  private List<Profit> profits = new ArrayList<>();
  private TextView totalProfitTextView;

  /**
   * Sets light mode as the app-wide default before super.onCreate, so this activity is created
   * with it. The calls below must stay in this order, because the callbacks started by
   * loadDataFromFirestore use adapters and TextViews that the two earlier calls create.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_admin_home);

    db = FirebaseFirestore.getInstance();
    sharedPreferences = getSharedPreferences("login_pref", Context.MODE_PRIVATE);

    initializeViews();
    setupRecyclerViews();
    loadDataFromFirestore();
    setupListeners();

    // Opens NursePage on top of this screen, which stays in the back stack.
    nurseButton = findViewById(R.id.nurseButton);
    nurseButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(AdminHomeActivity.this, NursePage.class);
            startActivity(intent);
          }
        });
  }

  /**
   * Each id looked up here must exist in activity_admin_home; otherwise findViewById returns null
   * and the setup calls that follow throw a NullPointerException.
   */
  private void initializeViews() {
    requestsRecyclerView = findViewById(R.id.requestsRecyclerView);

    expensesRecyclerView = findViewById(R.id.expensesRecyclerView);
    adminReportsRecyclerView = findViewById(R.id.adminReportsRecyclerView);

    totalExpensesTextView = findViewById(R.id.totalExpensesTextView);
    exitButton = findViewById(R.id.exitButton);
    generatePdfButton = findViewById(R.id.generatePdfButton);

    // تهيئة العناصر الجديدة
    profitRecyclerView = findViewById(R.id.profitRecyclerView);
    totalProfitTextView = findViewById(R.id.totalProfitTextView);
  }

  /**
   * Gives each RecyclerView a vertical LinearLayoutManager and an adapter over the matching field
   * list; the adapters must exist before any load completes.
   */
  private void setupRecyclerViews() {
    // إعداد RecyclerView لطلبات الحجز
    requestsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    appointmentRequestAdapter = new AppointmentRequestAdapter(appointmentRequests);
    requestsRecyclerView.setAdapter(appointmentRequestAdapter);

    // إعداد RecyclerView للمصروفات
    expensesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    expenseAdapter = new ExpenseAdapter(expenses);
    expensesRecyclerView.setAdapter(expenseAdapter);

    adminReportsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    adminReportAdapter = new AdminReportAdapter(reports);
    adminReportsRecyclerView.setAdapter(adminReportAdapter);

    // إعداد RecyclerView للاستفادات
    profitRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    profitAdapter = new ProfitAdapter(profits);
    profitRecyclerView.setAdapter(profitAdapter);
  }

  /**
   * Starts three independent queries that complete in no fixed order; each callback touches only
   * its own lists and views.
   */
  private void loadDataFromFirestore() {
    loadAppointments();
    loadExpensesFromReports(); // تحميل المصروفات من التقارير
    loadReports();
  }

  /**
   * Replaces the local booking list with every document in the appointment collection. Missing
   * fields arrive as null strings, and the document ID is kept so the booking can be deleted
   * later.
   */
  private void loadAppointments() {
    db.collection("appointment")
        .get()
        .addOnSuccessListener(
            queryDocumentSnapshots -> {
              appointmentRequests.clear();
              for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                AppointmentRequest request =
                    new AppointmentRequest(
                        document.getString("fullName"),
                        document.getString("phone"),
                        document.getString("date"),
                        document.getString("time"),
                        document.getString("age"),
                        document.getString("address"),
                        document.getString("note"),
                        document.getId());
                appointmentRequests.add(request);
              }
              // A full refresh is used because the whole list was replaced.
              appointmentRequestAdapter.notifyDataSetChanged();
            })
        .addOnFailureListener(
            e -> {
              // On failure the previous list stays on screen unchanged; only a log entry is
              // written.
              Log.e("Firestore", "Error loading appointments", e);
            });
  }

  /**
   * Rebuilds the expense amounts from the reports collection and shows their sum. Example: three
   * reports with expenses 120.5, absent and 80 give the list [120.5, 80.0] and a total label of
   * 200.50.
   */
  private void loadExpensesFromReports() {
    db.collection("reports")
        .get()
        .addOnSuccessListener(
            queryDocumentSnapshots -> {
              expenses.clear();
              double totalExpenses = 0;

              for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                // getDouble returns null when the field is absent, and such reports add nothing to
                // this list.
                Double expense = document.getDouble("expenses");
                if (expense != null) {
                  expenses.add(expense);
                  totalExpenses += expense;
                }
              }

              totalExpensesTextView.setText(
                  "إجمالي المصروفات: " + String.format("%.2f", totalExpenses) + " جنيه");

              expenseAdapter.notifyDataSetChanged();

              // بعد تحديث المصروفات، أعد عرض إجمالي المصروفات
              calculateAndDisplayExpenseTotal();
            })
        .addOnFailureListener(
            e -> {
              Log.e("Firestore", "Error loading expenses from reports", e);
            });
  }

  /**
   * Builds the report list and its parallel profit list from one query, treating a missing
   * expenses or totalPaid as 0.0. Example: totalPaid 500 and expenses 150 give a profit of 350,
   * while a missing totalPaid with expenses 40 gives -40.
   */
  private void loadReports() {
    db.collection("reports")
        .get()
        .addOnSuccessListener(
            queryDocumentSnapshots -> {
              reports.clear();
              profits.clear();
              for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                // قراءة القيم بأمان مع تعيين قيم افتراضية عند الحاجة
                Double expensesDouble = document.getDouble("expenses");
                Double totalPaidDouble = document.getDouble("totalPaid");

                double expenses = (expensesDouble != null) ? expensesDouble : 0.0;
                double totalPaid = (totalPaidDouble != null) ? totalPaidDouble : 0.0;
                double reportProfit = totalPaid - expenses;

                Report report =
                    new Report(
                        document.getString("caseName"),
                        document.getString("location"),
                        document.getString("dateTime"),
                        document.getString("description"),
                        expenses,
                        totalPaid,
                        document.getId());
                reports.add(report);
                profits.add(new Profit(reportProfit));
              }
              adminReportAdapter.notifyDataSetChanged();
              profitAdapter.notifyDataSetChanged();
              // The total is recomputed from the whole profit list rather than accumulated in the
              // loop above.
              calculateAndDisplayTotalProfit();
            })
        .addOnFailureListener(
            e -> {
              Log.e("Firestore", "Error loading reports", e);
            });
  }

  private void setupListeners() {
    exitButton.setOnClickListener(
        v -> {
          // Clears every key in login_pref, not just a login flag, before returning to Login.
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.clear(); // مسح جميع البيانات المحفوظة
          editor.apply();

          Intent intent = new Intent(this, Login.class);
          // CLEAR_TOP closes any activities above an existing Login in the task. finish() then
          // removes this screen even when no earlier Login was present.
          intent.addFlags(
              Intent.FLAG_ACTIVITY_CLEAR_TOP
                  | Intent.FLAG_ACTIVITY_NEW_TASK); // مسح التاريخ وبدء مهمة جديدة
          startActivity(intent);
          finish(); // إغلاق النشاط الحالي
        });

    generatePdfButton.setOnClickListener(v -> generateAndSavePdf());
  }

  /**
   * Shows one booking's fields, each after an Arabic label; a null field appears as the text null
   * because of string concatenation. The confirm button deletes the booking, but only after a
   * second yes/no AlertDialog.
   */
  private void showAppointmentDetailsDialog(AppointmentRequest request) {
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.dialog_appointment_details);

    TextView nameTextView = dialog.findViewById(R.id.nameTextView);
    TextView phoneTextView = dialog.findViewById(R.id.phoneTextView);
    TextView dateTextView = dialog.findViewById(R.id.dateTextView);
    TextView timeTextView = dialog.findViewById(R.id.timeTextView);
    TextView ageTextView = dialog.findViewById(R.id.ageTextView);
    TextView addressTextView = dialog.findViewById(R.id.addressTextView);
    TextView noteTextView = dialog.findViewById(R.id.noteTextView);
    Button confirmButton = dialog.findViewById(R.id.confirmButton);

    nameTextView.setText("الاسم: " + request.getFullName());
    phoneTextView.setText("رقم الهاتف: " + request.getPhone());
    dateTextView.setText("التاريخ: " + request.getDate());
    timeTextView.setText("الوقت: " + request.getTime());
    ageTextView.setText("العمر: " + request.getAge());
    addressTextView.setText("العنوان: " + request.getAddress());
    noteTextView.setText("ملاحظات: " + request.getNote());

    confirmButton.setOnClickListener(
        v -> {
          // Show confirmation dialog
          new AlertDialog.Builder(this)
              .setTitle("تأكيد الحذف")
              .setMessage("هل أنت متأكد أنك تريد حذف هذا الحجز؟")
              .setPositiveButton(
                  "نعم",
                  (dialogInterface, which) -> {
                    // The details dialog closes straight away, before the delete completes;
                    // deleteAppointment reports success or failure later with a toast.
                    deleteAppointment(request.getDocumentId());
                    dialog.dismiss(); // Close the dialog after deletion
                  })
              .setNegativeButton("لا", (dialogInterface, which) -> dialogInterface.dismiss())
              .show();
        });

    dialog.show();
  }

  /**
   * Deletes one booking document by ID. On success it re-queries the whole collection instead of
   * removing the row locally.
   */
  private void deleteAppointment(String documentId) {
    db.collection("appointment")
        .document(documentId)
        .delete()
        .addOnSuccessListener(
            aVoid -> {
              Toast.makeText(this, "تم حذف الحجز بنجاح", Toast.LENGTH_SHORT).show();
              loadAppointments(); // Refresh appointments list
            })
        .addOnFailureListener(
            e -> {
              Toast.makeText(this, "فشل في حذف الحجز: " + e.getMessage(), Toast.LENGTH_SHORT)
                  .show();
            });
  }

  /**
   * Deletes a document from patient_requests and shows a toast; no local list or adapter is
   * updated.
   */
  private void deletePatientRequest(String documentId) {
    db.collection("patient_requests")
        .document(documentId)
        .delete()
        .addOnSuccessListener(
            aVoid -> Toast.makeText(this, "تم حذف الطلب", Toast.LENGTH_SHORT).show())
        .addOnFailureListener(
            e ->
                Toast.makeText(this, "فشل حذف الطلب: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show());
  }

  /**
   * Builds an smsto: URI for the number and restricts the intent to the com.whatsapp package. If
   * no activity in that package can handle it, startActivity throws ActivityNotFoundException and
   * a toast is shown instead.
   */
  private void openWhatsAppChat(String phoneNumber) {
    Uri uri = Uri.parse("smsto:" + phoneNumber);
    Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, uri);
    whatsappIntent.setPackage("com.whatsapp");

    try {
      startActivity(whatsappIntent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, "لم يتم العثور على واتساب.", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Amounts are concatenated as raw doubles, so 150 shows as 150.0 here, while the lists use two
   * decimals.
   */
  private void showReportDetailsDialog(Report report) {
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.dialog_report_details);

    TextView caseNameTextView = dialog.findViewById(R.id.caseNameTextView);
    TextView locationTextView = dialog.findViewById(R.id.locationTextView);
    TextView dateTimeTextView = dialog.findViewById(R.id.dateTimeTextView);
    TextView descriptionTextView = dialog.findViewById(R.id.descriptionTextView);
    TextView expensesTextView = dialog.findViewById(R.id.expensesTextView);
    TextView totalPaidTextView = dialog.findViewById(R.id.totalPaidTextView);

    caseNameTextView.setText("اسم الحالة: " + report.getCaseName());
    locationTextView.setText("الموقع: " + report.getLocation());
    dateTimeTextView.setText("التاريخ والوقت: " + report.getDateTime());
    descriptionTextView.setText("الوصف: " + report.getDescription());
    expensesTextView.setText("المصروفات: " + report.getExpenses() + " جنيه");
    totalPaidTextView.setText("المبلغ المدفوع: " + report.getTotalPaid() + " جنيه");

    dialog.show();
  }

  /**
   * Deletes the report in Firestore first; local state changes only in the success callback, so a
   * failed delete leaves every list untouched.
   */
  private void deleteReport(Report report) {
    db.collection("reports")
        .document(report.getDocumentId())
        .delete()
        .addOnSuccessListener(
            aVoid -> {
              Toast.makeText(this, "تم حذف التقرير", Toast.LENGTH_SHORT).show();
              // The row's position now, as earlier deletes may have moved it or removed it.
              int position = reports.indexOf(report);
              if (position == -1) {
                return;
              }

              // الحصول على قيمة المصروفات للتقرير المحذوف
              double expenseToRemove = reports.get(position).getExpenses();

              // إزالة التقرير من قائمة التقارير
              reports.remove(position);
              // Uses the same index as reports because the two lists are kept aligned.
              profits.remove(position);

              // إزالة المصروفات المقابلة من قائمة المصروفات
              int expenseIndex = expenses.indexOf(expenseToRemove); // البحث عن موضع المصروف
              // indexOf matches by value through Double.equals, so the first equal amount is
              // removed. Example: with expenses [100.0, 50.0, 100.0], deleting the report at
              // position 2 whose expenses are 100.0 removes index 0, leaving [50.0, 100.0], and
              // the total still drops by 100. A report whose expenses field was absent holds 0.0,
              // which matches nothing unless some other report stored a zero.
              if (expenseIndex != -1) {
                expenses.remove(expenseIndex); // إزالة المصروف
                expenseAdapter.notifyItemRemoved(expenseIndex); // تحديث RecyclerView
              }

              // تحديث RecyclerView لإظهار التقارير والأرباح المحدثة
              adminReportAdapter.notifyItemRemoved(position);
              // Item-level notifications keep the other rows' views, and they must come after the
              // lists have changed.
              profitAdapter.notifyItemRemoved(position);

              // إعادة حساب وعرض الإجماليات
              calculateAndDisplayTotalProfit();
              // Both totals are recomputed from the updated lists.
              calculateAndDisplayExpenseTotal();
            })
        .addOnFailureListener(
            e ->
                Toast.makeText(this, "فشل حذف التقرير: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show());
  }

  /**
   * Sums the expense list from scratch and formats it with two decimals; for example, [120.5,
   * 80.0] gives 200.50, and an empty list shows 0.00.
   */
  private void calculateAndDisplayExpenseTotal() {
    double totalExpenses = 0;

    // حساب إجمالي المصروفات
    for (double expense : expenses) {
      totalExpenses += expense;
    }

    // تحديث TextView بقيمة إجمالي المصروفات
    totalExpensesTextView.setText(
        "إجمالي المصروفات: " + String.format("%.2f", totalExpenses) + " جنيه");
  }

  /**
   * Draws the loaded reports as a five-column table on A4-sized pages and adds a totals row. It
   * saves the result as nurse_reports.pdf in the app's external Documents folder, replacing any
   * earlier file, and asks another app to display it. With no reports it returns early with a
   * toast.
   */
  private void generateAndSavePdf() {
    if (reports.isEmpty()) {
      Toast.makeText(this, "لا توجد تقارير لإنشاء ملف PDF.", Toast.LENGTH_SHORT).show();
      return;
    }

    PdfDocument pdfDocument = new PdfDocument();
    Paint paint = new Paint();
    Paint linePaint = new Paint();
    linePaint.setColor(Color.BLACK);
    linePaint.setStrokeWidth(1);

    // PdfDocument page sizes are in PostScript points, 1/72 inch each, so 595 by 842 is A4.
    int pageWidth = 595; // عرض الصفحة A4 بالبيكسل
    int pageHeight = 842; // طول الصفحة A4 بالبيكسل
    int margin = 40; // الهامش العلوي والأيمن للجدول
    int rowHeight = 40;
    int headerHeight = 50;
    // Places header baselines inside the header band, which runs from y 40 to 90 (margin to margin
    // + headerHeight).
    int headerTextY = 71; // خط الأساس لنص العناوين
    // Starts at 90, which is also margin + headerHeight, so the first row begins right under the
    // header band; each new page resets to the same value.
    int currentY = headerHeight + rowHeight;

    // عناوين الأعمدة
    String[] headers = {"المجموع", "صافي الربح", "المصروفات", "العنوان", "اسم الحالة"};
    // Columns run left to right as sum, net profit, expenses, address and case name, so a
    // right-to-left reader meets the case name first; the row and totals arrays use the same
    // order.
    int[] columnWidths = {100, 100, 100, 100, 100}; // عرض كل عمود بالبيكسل
    int totalTableWidth = getTotalWidth(columnWidths);
    // With width 595, margin 40 and a 500-wide table, startX is 55, so the table spans x 55 to 555
    // and leaves 40 on the right.
    int startX = pageWidth - margin - totalTableWidth; // بدء الجدول من اليمين

    PdfDocument.PageInfo pageInfo =
        new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
    PdfDocument.Page page = pdfDocument.startPage(pageInfo);
    Canvas canvas = page.getCanvas();

    // رسم عنوان الجدول مع خلفية من اللون #0E2132
    paint.setColor(Color.parseColor("#0E2132"));
    canvas.drawRect(
        startX, margin, startX + totalTableWidth, margin + headerHeight, paint);

    paint.setColor(Color.parseColor("#fc8019"));
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(14);
    int headerX = startX;
    for (int i = 0; i < headers.length; i++) {
      // Text is centred in each column; for example, the first header sits at 55 + 50 = 105.
      float centerX = headerX + (columnWidths[i] / 2.0f);

      canvas.drawText(headers[i], centerX, headerTextY, paint);
      headerX += columnWidths[i];
    }

    paint.setColor(Color.BLACK);
    paint.setTextSize(12);
    paint.setTextAlign(Paint.Align.CENTER);

    // متغيرات لحساب الإجماليات
    int totalExpenses = 0;
    // These totals are ints, summed from the truncated per-row values below.
    int totalNetProfit = 0;
    int totalSum = 0;

    int pageNumber = 1;
    for (Report report : reports) {
      // Starts a new page when the next row would end below 762 (842 - 80). Rows start at 90, 130
      // and so on, so 16 rows fit on a page: the 17th would start at 730 and end at 770.
      if (currentY + rowHeight > pageHeight - 80) {
        // Closes the finished page's grid: vertical borders from the header top at 40 down to
        // currentY, plus a bottom rule at currentY.
        drawTableLines(canvas, linePaint, startX, margin, columnWidths, currentY - margin);
        pdfDocument.finishPage(page);
        pageNumber++;
        pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create();
        page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();

        // رسم عنوان الجدول في كل صفحة جديدة
        paint.setColor(Color.parseColor("#0E2132"));
        canvas.drawRect(
            startX, margin, startX + totalTableWidth, margin + headerHeight, paint);

        paint.setColor(Color.parseColor("#fc8019"));
        paint.setTextSize(14);
        headerX = startX;
        for (int i = 0; i < headers.length; i++) {
          float centerX = headerX + (columnWidths[i] / 2.0f);

          canvas.drawText(headers[i], centerX, headerTextY, paint);
          headerX += columnWidths[i];
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(12);
        // Restarts the new page's rows directly under its redrawn header.
        currentY = headerHeight + rowHeight;
      }

      // (int) truncates toward zero, and the cast binds to getTotalPaid() before the subtraction.
      // Example: expenses 150.75 and totalPaid 400.9 give expenses 150, netProfit 400 - 150 = 250
      // and totalPaid 150 + 250 = 400, which is the truncated paid amount.
      int expenses = (int) report.getExpenses();
      int netProfit = (int) report.getTotalPaid() - expenses;
      int totalPaid = expenses + netProfit;

      totalExpenses += expenses;
      totalNetProfit += netProfit;
      totalSum += totalPaid;

      String[] row = {
        String.valueOf(totalPaid),
        String.valueOf(netProfit),
        String.valueOf(expenses),
        report.getLocation() != null ? report.getLocation() : "",
        report.getCaseName() != null ? report.getCaseName() : ""
      };

      // Places the baseline at currentY + 24: half of the 40-high row plus 4.
      int columnX = startX;
      for (int i = 0; i < row.length; i++) {
        canvas.drawText(
            row[i], columnX + (columnWidths[i] / 2.0f), currentY + (rowHeight / 2.0f) + 4, paint);
        columnX += columnWidths[i];
      }

      // Each row gets a rule along its top edge only. The bottom of a page's last row is drawn,
      // with the column borders, at the page break or after the loop.
      canvas.drawLine(startX, currentY, startX + totalTableWidth, currentY, linePaint);
      currentY += rowHeight;
    }

    // رسم السطر الأخير (تجميع الإجماليات) أسفل الجدول
    canvas.drawLine(startX, currentY, startX + totalTableWidth, currentY, linePaint);
    // On the last page, the vertical borders run from the header top down to the top of the totals
    // row; earlier pages got theirs at their page break.
    int col = startX;
    // One border more than there are columns, at x 55, 155, ..., 555; the last one adds no width.
    for (int i = 0; i <= columnWidths.length; i++) { // عدد الأعمدة
      canvas.drawLine(col, margin, col, currentY, linePaint);
      if (i < columnWidths.length) {
        col += columnWidths[i];
      }
    }

    // رسم تجميع الإجماليات في السطر الأخير
    paint.setColor(Color.RED); // تغيير اللون إلى الأحمر
    // Uses the same column order as the rows: the case name column stays blank and the address
    // column carries the label.
    String[] totalRow = {
      String.valueOf(totalSum),
      String.valueOf(totalNetProfit),
      String.valueOf(totalExpenses),
      "الإجمالي",
      ""
    };
    int totalColumnX = startX;
    for (int i = 0; i < totalRow.length; i++) {
      canvas.drawText(
          totalRow[i],
          totalColumnX + (columnWidths[i] / 2.0f),
          currentY + (rowHeight / 2.0f) + 4,
          paint);
      totalColumnX += columnWidths[i];
    }
    // رسم السطر الأخير لتمديد الحدود لأسفل الإجماليات
    canvas.drawLine(startX, currentY + rowHeight, startX + totalTableWidth, currentY + rowHeight, linePaint);
    // This second set of vertical borders covers only the totals row, from currentY to currentY +
    // 40.
    col = startX;
    for (int i = 0; i <= columnWidths.length; i++) { // عدد الأعمدة
      canvas.drawLine(col, currentY, col, currentY + rowHeight, linePaint);
      if (i < columnWidths.length) {
        col += columnWidths[i];
      }
    }

    // The last page must be finished before writeTo. Since a row starts only at or above 722, the
    // totals row always shares the last report's page and ends by y 802.
    pdfDocument.finishPage(page);

    // getExternalFilesDir returns null when shared storage is unavailable, and the method then
    // stops after releasing the document.
    File directory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    if (directory == null) {
      Toast.makeText(this, "تعذر الوصول إلى مجلد التخزين الخاص بالتطبيق.", Toast.LENGTH_SHORT).show();
      pdfDocument.close();
      return;
    }

    if (!directory.exists()) {
      directory.mkdirs();
    }

    // The file name is fixed, so each export overwrites the previous one.
    File file = new File(directory, "nurse_reports.pdf");

    // Try-with-resources closes the stream; the document is closed right after writing, and
    // separately in the IOException branch.
    try (FileOutputStream fos = new FileOutputStream(file)) {
      pdfDocument.writeTo(fos);
      pdfDocument.close();
      Toast.makeText(this, "تم حفظ التقارير في ملف PDF في مجلد التطبيق.", Toast.LENGTH_LONG).show();

      // The authority must match a FileProvider declared in the manifest that covers this folder;
      // otherwise getUriForFile throws IllegalArgumentException.
      Uri pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(pdfUri, "application/pdf");
      // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the
      // content URI.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, "لا يوجد تطبيق لفتح ملفات PDF.", Toast.LENGTH_SHORT).show();
    } catch (IOException e) {
      e.printStackTrace();
      pdfDocument.close();
      Toast.makeText(this, "فشل حفظ ملف PDF.", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Draws a filled header band rowHeight tall at (x, y), centres the titles vertically and
   * outlines the band with drawTableLines. Centring subtracts the midpoint of ascent and descent;
   * for example, with ascent -13 and descent 3, textY is y + rowHeight/2 + 5.
   */
  private void drawTableHeader(Canvas canvas, Paint paint, int x, int y, int[] columnWidths, int rowHeight) {
    // رسم خلفية العنوان
    Paint backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.parseColor("#0E2132"));
    canvas.drawRect(x, y, x + getTotalWidth(columnWidths), y + rowHeight, backgroundPaint);

    // رسم نص العنوان
    paint.setColor(Color.parseColor("#fc8019"));
    paint.setTextSize(14);  // حجم الخط أكبر للعنوان
    paint.setTextAlign(Paint.Align.CENTER);

    // These titles run case name first from the left, the reverse of the order used in
    // generateAndSavePdf.
    String[] headerTexts = {"اسم الحالة", "العنوان", "المصروفات", "صافي الربح", "المجموع"};
    int currentX = x;
    for (int i = 0; i < headerTexts.length; i++) {
      float textX = currentX + (columnWidths[i] / 2f);
      float textY = y + (rowHeight / 2f) - ((paint.descent() + paint.ascent()) / 2);
      canvas.drawText(headerTexts[i], textX, textY, paint);
      currentX += columnWidths[i];
    }

    // رسم الخطوط حول العناوين
    Paint linePaint = new Paint(Color.BLACK);
    drawTableLines(canvas, linePaint, x, y, columnWidths, rowHeight);
  }

  /**
   * Draws one vertical border per column plus a closing right one, each rowHeight tall from
   * startY, then a single horizontal rule at the bottom; the top edge is not drawn.
   * generateAndSavePdf passes a whole page's span as rowHeight. Example: widths {100, 100} at
   * startX 55 give verticals at 55, 155 and 255.
   */
  private void drawTableLines(Canvas canvas, Paint paint, int startX, int startY, int[] columnWidths, int rowHeight) {
    int currentX = startX;
    for (int width : columnWidths) {
      canvas.drawLine(currentX, startY, currentX, startY + rowHeight, paint);
      currentX += width;
    }
    canvas.drawLine(currentX, startY, currentX, startY + rowHeight, paint);
    canvas.drawLine(startX, startY + rowHeight, startX + getTotalWidth(columnWidths), startY + rowHeight, paint);
  }

  /**
   * Returns 500 for the five 100-wide columns and 0 for an empty array.
   */
  private int getTotalWidth(int[] columnWidths) {
    int sum = 0;
    for (int width : columnWidths) {
      sum += width;
    }
    return sum;
  }

  // دالة لحساب إجمالي الاستفادة
  private void calculateAndDisplayTotalProfit() {
    // Sums the whole list each time, so the total reflects any deletion; an empty list shows 0.00.
    double totalProfit = 0;
    for (Profit p : profits) {
      totalProfit += p.getProfit();
    }
    totalProfitTextView.setText("إجمالي صافي الربح: " + String.format("%.2f", totalProfit) + " جنيه");
  }

  // Profit Model
  private class Profit {
    /**
     * Holds one report's totalPaid minus expenses, computed once at load time.
     */
    private double profit;

    public Profit(double profit) {
      this.profit = profit;
    }

    public double getProfit() {
      return profit;
    }
  }

  // Profit Adapter for RecyclerView
  private class ProfitAdapter extends RecyclerView.Adapter<ProfitAdapter.ViewHolder> {
    /**
     * Holds the activity's own list object rather than a copy, so the activity's notify calls
     * describe exactly what this adapter reads.
     */
    private List<Profit> profits;

    public ProfitAdapter(List<Profit> profits) {
      this.profits = profits;
    }

    @NonNull
    @Override
    public ProfitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit, parent, false);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfitAdapter.ViewHolder holder, int position) {
      Profit profit = profits.get(position);
      // A negative profit prints with a minus sign, for example -40.00.
      holder.profitTextView.setText(String.format("%.2f", profit.getProfit()) + " جنيه");
    }

    @Override
    public int getItemCount() {
      return profits.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      TextView profitTextView;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        profitTextView = itemView.findViewById(R.id.profitTextView);
      }
    }
  }

  // Appointment Request Model
  private class AppointmentRequest {
    /**
     * Keeps one appointment document as it arrived: every field, age included, is the string
     * Firestore returned, possibly null.
     */
    private String fullName;
    private String phone;
    private String date;
    private String time;
    private String age;
    private String address;
    private String note;
    private String documentId;

    public AppointmentRequest(
        String fullName,
        String phone,
        String date,
        String time,
        String age,
        String address,
        String note,
        String documentId) {
      this.fullName = fullName;
      this.phone = phone;
      this.date = date;
      this.time = time;
      this.age = age;
      this.address = address;
      this.note = note;
      this.documentId = documentId;
    }

    public String getFullName() {
      return fullName;
    }

    public String getPhone() {
      return phone;
    }

    public String getDate() {
      return date;
    }

    public String getTime() {
      return time;
    }

    public String getAge() {
      return age;
    }

    public String getAddress() {
      return address;
    }

    public String getNote() {
      return note;
    }

    public String getDocumentId() {
      return documentId;
    }
  }

  // Appointment Request Adapter for RecyclerView
  private class AppointmentRequestAdapter
      extends RecyclerView.Adapter<AppointmentRequestAdapter.ViewHolder> {
    /**
     * Shows only name and phone per row; the full record opens in the details dialog.
     */
    private List<AppointmentRequest> requests;

    public AppointmentRequestAdapter(List<AppointmentRequest> requests) {
      this.requests = requests;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_appointment_request_brief, parent, false);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      AppointmentRequest request = requests.get(position);
      holder.nameTextView.setText(request.getFullName());
      holder.phoneTextView.setText(request.getPhone());

      // The listener is replaced on each bind, so a recycled row always opens the booking it
      // currently shows.
      holder.itemView.setOnClickListener(
          v -> {
            showAppointmentDetailsDialog(request);
          });
    }

    @Override
    public int getItemCount() {
      return requests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      TextView nameTextView;
      TextView phoneTextView;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        phoneTextView = itemView.findViewById(R.id.phoneTextView);
      }
    }
  }

  // Expense Adapter for RecyclerView
  private class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {
    /**
     * Each row shows a bare amount with no link back to its report.
     */
    private List<Double> expenses;

    public ExpenseAdapter(List<Double> expenses) {
      this.expenses = expenses;
    }

    @NonNull
    @Override
    public ExpenseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false);
      return new ExpenseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpenseAdapter.ViewHolder holder, int position) {
      double expense = expenses.get(position);
      holder.amountTextView.setText(String.format("%.2f", expense) + " جنيه");
    }

    @Override
    public int getItemCount() {
      return expenses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      TextView amountTextView;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        amountTextView = itemView.findViewById(R.id.amountTextView);
      }
    }
  }

  // Admin Report Adapter for RecyclerView
  private class AdminReportAdapter extends RecyclerView.Adapter<AdminReportAdapter.ViewHolder> {
    private List<Report> reports;

    public AdminReportAdapter(List<Report> reports) {
      this.reports = reports;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_admin_report, parent, false);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      Report report = reports.get(position);
      holder.caseNameTextView.setText("الحالة: " + report.getCaseName());
      holder.locationTextView.setText("الموقع: " + report.getLocation());
      holder.dateTimeTextView.setText("الوقت: " + report.getDateTime());

      holder.deleteButton.setOnClickListener(
          v -> {
            // الموضع الحالي للعنصر، فقد يتغير بعد حذف عناصر أخرى
            int currentPosition = holder.getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or has a pending update, and
            // the click is then ignored.
            if (currentPosition != RecyclerView.NO_POSITION) {
              deleteReport(reports.get(currentPosition));
            }
          });

      // Unlike the delete button, this uses the report captured at bind time, which is refreshed
      // whenever the row is rebound.
      holder.itemView.setOnClickListener(
          v -> {
            showReportDetailsDialog(report);
          });
    }

    @Override
    public int getItemCount() {
      return reports.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      TextView caseNameTextView, locationTextView, dateTimeTextView;
      Button deleteButton;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        caseNameTextView = itemView.findViewById(R.id.caseNameTextView);
        locationTextView = itemView.findViewById(R.id.locationTextView);
        dateTimeTextView = itemView.findViewById(R.id.dateTimeTextView);
        deleteButton = itemView.findViewById(R.id.deleteButton);
      }
    }
  }

  // Admin Report Model
  private class Report {
    /**
     * An absent expenses or totalPaid is stored as 0.0, so it cannot be told apart from a stored
     * zero.
     */
    private String caseName;
    private String location;
    private String dateTime;
    private String description;
    private double expenses;
    private double totalPaid;
    private String documentId;

    public Report(
        String caseName,
        String location,
        String dateTime,
        String description,
        double expenses,
        double totalPaid,
        String documentId) {
      this.caseName = caseName;
      this.location = location;
      this.dateTime = dateTime;
      this.description = description;
      this.expenses = expenses;
      this.totalPaid = totalPaid;
      this.documentId = documentId;
    }

    public String getCaseName() {
      return caseName;
    }

    public String getLocation() {
      return location;
    }

    public String getDateTime() {
      return dateTime;
    }

    public String getDescription() {
      return description;
    }

    public double getExpenses() {
      return expenses;
    }

    public double getTotalPaid() {
      return totalPaid;
    }

    public String getDocumentId() {
      return documentId;
    }
  }

  /**
   * Mutable holder of three strings; as a non-static inner class, each instance needs an enclosing
   * AdminHomeActivity to be created.
   */
  public class NurseReport {
    private String nurseName;
    private String status;
    private String details;

    public NurseReport(String nurseName, String status, String details) {
      this.nurseName = nurseName;
      this.status = status;
      this.details = details;
    }

    public String getNurseName() {
      return nurseName;
    }

    public void setNurseName(String nurseName) {
      this.nurseName = nurseName;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getDetails() {
      return details;
    }

    public void setDetails(String details) {
      this.details = details;
    }
  }
}
