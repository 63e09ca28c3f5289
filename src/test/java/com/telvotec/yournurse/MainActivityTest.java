/*
 * Robolectric tests of the home screen MainActivity and everything it launches: the offline
 * notice, the update prompt driven by app_updates/latest_version, the services carousel, the
 * bottom bar and about-dialog links, and the contact cards that read admin/contact. Each test
 * seeds Firestore first, then builds the activity through start() and checks results through
 * intents read with nextStarted, toasts through ShadowToast and dialogs through ShadowDialog. The
 * update tests together fix the installed version code at 1: a stored code of 2 prompts, while an
 * equal code does not.
 */
package com.telvotec.yournurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.appointment.AppointmentActivity;
import com.telvotec.yournurse.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FirestoreTestBase {

    /** Starts the home screen with the intent the launcher sends. */
    private MainActivity start() {
        // Resolving the launcher intent first proves the manifest declares MainActivity as the
        // launch entry, not merely that it can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // idle runs the Firestore callbacks started in onCreate, such as the update check, before
        // any assertion.
        idle();
        return activity;
    }

    private void putUpdate(long versionCode, boolean force) {
        // Writes the single update document the home screen compares against; force decides
        // whether the update screen can be dismissed.
        db.collection("app_updates").document("latest_version").set(fields("version_code", versionCode,
                "version_name", "1.1.0", "release_notes", "Fixes", "download_url", "https://example.com/app.apk",
                "force_update", force));
    }

    private void putAdminPhone() {
        // The number mixes a plus sign, spaces and a dash so the tests can check that the dial
        // intent keeps it as stored while the WhatsApp link keeps only its digits.
        db.collection("admin").document("contact").set(fields("phone", "+20 100 123-4567"));
    }

    @Test
    public void offlineStartOpensNoticeAndFinishes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network NetworkUtils.isNetworkAvailable returns false, which sends
        // the home screen to the notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertTrue(activity.isFinishing());
        Intent notice = nextStarted();
        assertEquals(NoInternetActivity.class.getName(), notice.getComponent().getClassName());
        NoInternetActivity shown = Robolectric.buildActivity(NoInternetActivity.class, notice).setup().get();
        // The notice screen is expected to have a single TextView as its content, so the first
        // child of the content frame is cast directly.
        View content = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("لا يوجد اتصال بالإنترنت", ((TextView) content).getText().toString());
    }

    @Test
    public void forcedUpdateOpensUpdateScreenThatCannotBeDismissed() {
        putUpdate(2L, true);
        MainActivity main = start();
        Intent intent = nextStarted();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The update screen receives everything it shows through extras copied from the Firestore
        // document, not by reading Firestore itself.
        assertEquals("1.1.0", intent.getStringExtra("version_name"));
        assertEquals("Fixes", intent.getStringExtra("release_notes"));
        assertEquals("https://example.com/app.apk", intent.getStringExtra("download_url"));
        assertTrue(intent.getBooleanExtra("force_update", false));
        // A forced update also finishes the home screen, so the user cannot get back to it.
        assertTrue(main.isFinishing());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals("الإصدار: 1.1.0", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("Fixes", ((TextView) update.findViewById(R.id.tv_release_notes)).getText().toString());
        // In forced mode the dismiss button is hidden and Back leaves the update screen open.
        assertEquals(View.GONE, update.findViewById(R.id.btn_not_now).getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());
        // Tapping update opens the download address with ACTION_VIEW and then finishes the update
        // screen.
        update.findViewById(R.id.btn_update_now).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/app.apk"), browser.getData());
        assertTrue(update.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeDismissed() {
        putUpdate(2L, false);
        MainActivity main = start();
        Intent intent = nextStarted();
        // The default is true, so this assertion fails if the extra is missing rather than passing
        // by accident.
        assertFalse(intent.getBooleanExtra("force_update", true));
        // An optional update leaves the home screen running underneath the prompt.
        assertFalse(main.isFinishing());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_not_now).getVisibility());
        update.findViewById(R.id.btn_not_now).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void equalVersionOffersNoUpdate() {
        // A version code of 1 equals the installed one, so nothing starts even though force is
        // set.
        putUpdate(1L, true);
        MainActivity main = start();
        assertNull(nextStarted());
        assertFalse(main.isFinishing());
    }

    @Test
    public void carouselShowsTheFiveServices() {
        MainActivity activity = start();
        RecyclerView carousel = activity.findViewById(R.id.horizontalRecyclerView);
        assertEquals(5, carousel.getAdapter().getItemCount());
        // getChildAt works here because setup() has already laid out the carousel; child 0 is the
        // first of the five cards.
        View first = carousel.getChildAt(0);
        assertEquals("خدمات التمريض الأساسية", ((TextView) first.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.textDescription)).getText().toString().startsWith("• قياس"));
    }

    @Test
    public void bottomBarAndAboutLinksOpenTheirTargets() {
        MainActivity activity = start();
        activity.findViewById(R.id.bottom_nav_login).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.bottom_nav_web).performClick();
        assertEquals("https://home-care.example/", nextStarted().getDataString());
        activity.findViewById(R.id.bottom_nav_facebook).performClick();
        assertEquals("https://www.facebook.com/profile.php?id=00000000000000", nextStarted().getDataString());

        // The two arrays are parallel: each link id pairs with the expected address prefix at the
        // same index.
        int[] links = {R.id.facebook_link_layout, R.id.linkedin_link_layout, R.id.website_link_layout, R.id.whatsapp};
        String[] urls = {"https://www.facebook.com/alex.sample", "https://www.linkedin.com/in/alex-sample?",
                "https://alex-sample.example/", "https://wa.me/+200000000000"};
        for (int i = 0; i < links.length; i++) {
            // The dialog is reopened on every pass because clicking a link both opens the address
            // and dismisses it.
            activity.findViewById(R.id.bottom_nav_info).performClick();
            Dialog about = ShadowDialog.getLatestDialog();
            assertTrue(about.isShowing());
            assertEquals("Version: 1.0.0", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
            about.findViewById(links[i]).performClick();
            assertTrue(nextStarted().getDataString().startsWith(urls[i]));
            assertFalse(about.isShowing());
        }
    }

    @Test
    public void callCardDialsTheAdminNumber() {
        putAdminPhone();
        MainActivity activity = start();
        activity.findViewById(R.id.btn_dentistry).performClick();
        idle();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+20 100 123-4567", dial.getDataString());
    }

    @Test
    public void whatsAppCardOpensChatWithDigitsAndEncodedMessage() {
        putAdminPhone();
        MainActivity activity = start();
        activity.findViewById(R.id.btn_neurology).performClick();
        idle();
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The WhatsApp link keeps only the digits of the stored number, so "+20 100 123-4567"
        // becomes 201001234567, and the greeting is URL-encoded into the text parameter.
        assertEquals("https://wa.me/201001234567?text=" + Uri.encode("مرحبًا! أرغب في الاستفسار عن خدماتكم. 😊"),
                chat.getDataString());

        // With checkActivities on, starting an intent that no installed activity handles throws,
        // which simulates a device without WhatsApp; the app is expected to catch it and show a
        // toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btn_neurology).performClick();
        idle();
        assertEquals("واتساب غير مثبت على هذا الجهاز", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactCardsShowToastWithoutAdminContact() {
        // No admin/contact document exists here, so both cards receive onFailure, show the same
        // toast and start nothing.
        MainActivity activity = start();
        activity.findViewById(R.id.btn_dentistry).performClick();
        idle();
        assertEquals("فشل في جلب رقم الهاتف", ShadowToast.getTextOfLatestToast());
        // Resetting between clicks ensures the second assertion sees a toast from the second card,
        // not the one left by the first.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_neurology).performClick();
        idle();
        assertEquals("فشل في جلب رقم الهاتف", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void appointmentCardOpensBooking() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_appoint).performClick();
        assertEquals(AppointmentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
