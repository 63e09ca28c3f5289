/*
 * Lets a nurse fill in a case report and add it as a new document to the Firestore "reports"
 * collection. submitReport checks the case name and the two amounts, builds the document, writes
 * it, and on success clears the whole form. Every outcome, whether a validation error, success or
 * a failed write, is shown in the same result TextView instead of a toast. On an error the form
 * keeps its input, so the user can correct it and submit again.
 */
package com.telvotec.yournurse.report;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.telvotec.yournurse.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A nurse's case report, added to the Firestore "reports" collection that the admin dashboard
 * totals.
 */
public class ReportActivity extends AppCompatActivity {

    private EditText editTextCaseName;
    private EditText editTextLocation;
    private EditText editTextDateTime;
    private EditText editTextDescription;
    private EditText editTextExpenses;
    private EditText editTextTotalPaid;
    /**
     * Single status line shared by the validation messages, the success message and the failure
     * message.
     */
    private TextView textViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        editTextCaseName = findViewById(R.id.editTextCaseName);
        editTextLocation = findViewById(R.id.editTextLocation);
        editTextDateTime = findViewById(R.id.editTextDateTime);
        editTextDescription = findViewById(R.id.editTextDescription);
        editTextExpenses = findViewById(R.id.editTextExpenses);
        editTextTotalPaid = findViewById(R.id.editTextTotalPaid);
        textViewResult = findViewById(R.id.textViewResult);
        Button buttonSubmit = findViewById(R.id.buttonSubmit);

        buttonSubmit.setOnClickListener(v -> submitReport());
    }

    private void submitReport() {
        String caseName = editTextCaseName.getText().toString().trim();
        if (caseName.isEmpty()) {
            textViewResult.setText("الرجاء إدخال اسم الحالة");
            return;
        }
        // Both amounts are required: an empty field makes parseDouble throw, which lands in the
        // catch below. For example "120.5" parses to 120.5, while "" or "12,5" fails.
        double expenses;
        double totalPaid;
        try {
            expenses = Double.parseDouble(editTextExpenses.getText().toString().trim());
            totalPaid = Double.parseDouble(editTextTotalPaid.getText().toString().trim());
        } catch (NumberFormatException e) {
            textViewResult.setText("الرجاء إدخال أرقام صحيحة للمصروفات والمبلغ المدفوع");
            return;
        }

        Map<String, Object> report = new HashMap<>();
        report.put("caseName", caseName);
        report.put("location", editTextLocation.getText().toString().trim());
        // Date and time are free text and are stored without being parsed.
        report.put("dateTime", editTextDateTime.getText().toString().trim());
        report.put("description", editTextDescription.getText().toString().trim());
        // Stored as numbers rather than text, so a reader of the collection can add them up
        // directly.
        report.put("expenses", expenses);
        report.put("totalPaid", totalPaid);

        FirebaseFirestore.getInstance().collection("reports")
                .add(report)
                .addOnSuccessListener(documentReference -> {
                    // Fields are cleared only after the write is confirmed, so a failed save keeps
                    // everything that was typed.
                    textViewResult.setText("تم حفظ التقرير بنجاح");
                    editTextCaseName.setText("");
                    editTextLocation.setText("");
                    editTextDateTime.setText("");
                    editTextDescription.setText("");
                    editTextExpenses.setText("");
                    editTextTotalPaid.setText("");
                })
                .addOnFailureListener(e -> textViewResult.setText("فشل حفظ التقرير: " + e.getMessage()));
    }
}
