/*
 * Robolectric tests of Login's routing by role, with accounts stored as documents in the users
 * collection and the signed-in role kept in the login_pref preferences. signIn builds the screen,
 * types the email and password, taps login and idles so the store's listeners run. The tests then
 * read the started intent with nextStarted(), the saved role, and whether the screen finished. A
 * saved role skips the form, and the logout buttons of both home screens clear the preferences and
 * lead back to a Login that stays open.
 */
package com.telvotec.yournurse.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.telvotec.yournurse.FirestoreTestBase;
import com.telvotec.yournurse.R;
import com.telvotec.yournurse.admin.AdminHomeActivity;
import com.telvotec.yournurse.nurse_page.NursePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends FirestoreTestBase {

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the name must match the file Login writes the role to.
        return app.getSharedPreferences("login_pref", 0);
    }

    private Login signIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_otp)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return login;
    }

    @Test
    public void adminAndNurseReachTheirScreens() {
        db.collection("users").add(fields("email", "admin@example.com", "password", "a1", "role", "admin"));
        db.collection("users").add(fields("email", "nurse@example.com", "password", "n1", "role", "nurse"));

        // Spaces around the email still sign in, so surrounding spaces are ignored when the email
        // is matched.
        Login login = signIn(" admin@example.com ", "a1");
        assertEquals(AdminHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("admin", prefs().getString("role", null));
        assertTrue(login.isFinishing());

        // Cleared between sign-ins, since a saved role makes Login route on start, as the
        // saved-role test shows.
        prefs().edit().clear().commit();
        login = signIn("nurse@example.com", "n1");
        assertEquals(NursePage.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("nurse", prefs().getString("role", null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongOrEmptyInputStaysOnLogin() {
        db.collection("users").add(fields("email", "admin@example.com", "password", "a1", "role", "admin"));

        Login login = signIn("admin@example.com", "wrong");
        assertEquals("بيانات الدخول غير صحيحة", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Reset so that the toast read next can only come from the second attempt.
        ShadowToast.reset();
        // A password of spaces is treated as empty.
        login = signIn("admin@example.com", "  ");
        assertEquals("الرجاء إدخال البريد الإلكتروني وكلمة المرور", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        assertNull(prefs().getString("role", null));
    }

    @Test
    public void savedRoleOpensItsScreenStraightAway() {
        prefs().edit().putString("role", "nurse").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(NursePage.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutsClearPreferencesAndShowTheForm() {
        prefs().edit().putString("role", "admin").commit();
        Activity admin = Robolectric.buildActivity(AdminHomeActivity.class).setup().get();
        admin.findViewById(R.id.exitButton).performClick();
        assertLoggedOut(admin);

        prefs().edit().putString("role", "nurse").commit();
        Activity nurse = Robolectric.buildActivity(NursePage.class).setup().get();
        nurse.findViewById(R.id.fabLogout).performClick();
        assertLoggedOut(nurse);
    }

    private void assertLoggedOut(Activity from) {
        assertTrue(from.isFinishing());
        // Logout removes every key, not only role.
        assertTrue(prefs().getAll().isEmpty());
        Intent intent = nextStarted();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        // Relaunched with the logout intent and empty preferences, Login must stay open and show
        // its form.
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.et_email));
    }
}
