/*
 * Role-based sign-in. At start, a role saved in "login_pref" skips the form and opens the admin or
 * nurse screen at once; otherwise the form queries "users" for a document whose email and password
 * both match exactly. openRoleScreen serves both paths: it picks the screen for a role, starts it
 * and finishes this activity. The role is saved only after it has opened a screen, so an
 * unrecognised role is never remembered. A failed query and a query with no usable match show
 * different toasts.
 */
package com.telvotec.yournurse.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvotec.yournurse.R;
import com.telvotec.yournurse.admin.AdminHomeActivity;
import com.telvotec.yournurse.nurse_page.NursePage;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

/**
 * Signs in against the Firestore "users" collection (email, password, role). The role is kept in
 * "login_pref", so the next start opens its screen directly until a logout clears it.
 */
public class Login extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        // Runs before setContentView so a remembered user never sees the form. Returning here
        // leaves etEmail and etPassword unassigned, which is harmless because login() is reachable
        // only from the button that is never created.
        if (openRoleScreen(sharedPreferences.getString("role", null))) {
            return;
        }
        setContentView(R.layout.activity_login);

        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_otp);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        String email = etEmail.getText().toString().trim();
        // The password is trimmed like the email, so spaces typed at either end are dropped before
        // the exact comparison in the query.
        String password = etPassword.getText().toString().trim();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "الرجاء إدخال البريد الإلكتروني وكلمة المرور", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseFirestore.getInstance().collection("users")
                .whereEqualTo("email", email)
                .whereEqualTo("password", password)
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // If several documents match, the first whose role is admin or nurse wins.
                    // Documents with another or a missing role are skipped, and when none
                    // qualifies, including an empty result, the loop falls through to the
                    // invalid-credentials toast.
                    for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                        String role = document.getString("role");
                        if (openRoleScreen(role)) {
                            // The role is saved only after openRoleScreen accepted it, so the next
                            // start can reopen the same screen directly.
                            sharedPreferences.edit().putString("role", role).apply();
                            return;
                        }
                    }
                    Toast.makeText(this, "بيانات الدخول غير صحيحة", Toast.LENGTH_SHORT).show();
                })
                .addOnFailureListener(e ->
                        Toast.makeText(this, "فشل تسجيل الدخول: " + e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * Opens the screen of an admin or a nurse and finishes; any other role opens nothing.
     */
    private boolean openRoleScreen(String role) {
        // Matching is exact and case-sensitive; calling equals on the literal makes a null role
        // fall through to false instead of throwing.
        Class<?> screen;
        if ("admin".equals(role)) {
            screen = AdminHomeActivity.class;
        } else if ("nurse".equals(role)) {
            screen = NursePage.class;
        } else {
            return false;
        }
        startActivity(new Intent(this, screen));
        // Finishing removes the login screen from the back stack, so Back from the role screen
        // does not return to the form.
        finish();
        return true;
    }
}
