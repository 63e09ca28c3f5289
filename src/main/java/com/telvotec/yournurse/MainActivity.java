/*
 * Runs the app's home screen. onCreate first checks connectivity: when offline it hands off to
 * NoInternetActivity and stops, otherwise it binds the main layout, opens Firestore and starts an
 * asynchronous update check. It then fills a horizontal list with five fixed service entries and
 * wires the bottom navigation, the three action cards and an about dialog to intents that open
 * other screens, the dialer, WhatsApp or web pages. Two cards fetch the admin phone number through
 * FirestoreUtils callbacks on every click. The update check needs db to be assigned first, which
 * happens only on the online path.
 */
package com.telvotec.yournurse;

import static android.content.ContentValues.TAG;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.appointment.AppointmentActivity;
import com.telvotec.yournurse.backend.FirestoreUtils;
import com.telvotec.yournurse.login.Login;
import com.telvotec.yournurse.main.HorizontalServiceAdapter;
import com.telvotec.yournurse.main.Services;
import com.telvotec.yournurse.network.NetworkUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the binding returned when the layout is set; views below are still looked up with
     * findViewById.
     */
    private ViewDataBinding dataBind;
    /**
     * Assigned only on the online path, and read by checkForUpdate, so it must be set before that
     * call.
     */
    private FirebaseFirestore db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and forces light mode whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // The return is required: when offline no layout is set, so every findViewById below would
        // return null and the listener setup would crash.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, NoInternetActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            // Must run before any findViewById below, since it inflates activity_main as this
            // activity's content.
            dataBind = DataBindingUtil.setContentView(this, R.layout.activity_main);
            db = FirebaseFirestore.getInstance();
            // Returns at once because the Firestore read is asynchronous, so the list and
            // listeners are built while the update check is still pending.
            checkForUpdate();
        }

        Window window = getWindow();
        View decorView = window.getDecorView();
        // Passing only LIGHT_STATUS_BAR replaces any other system UI flags and draws dark status
        // bar icons on a light background.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 1. تهيئة RecyclerView
        RecyclerView recyclerView = findViewById(R.id.horizontalRecyclerView);

        // 2. تعيين مدير Layout للأفقي
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 3. إنشاء قائمة البيانات لخدماتك
        List<Services> serviceList = new ArrayList<>();

        // إضافة البيانات
        serviceList.add(new Services(
                "خدمات التمريض الأساسية",
                "• قياس العلامات الحيوية:\n" +
                        "  الضغط – السكر – الحرارة – النبض – التنفس.\n\n" +
                        "• إعطاء الحقن:\n" +
                        "  عضلي، وريدي، تحت الجلد.\n\n" +
                        "• تركيب المحاليل الوريدية:\n" +
                        "  متابعة الجرعات والأدوية.\n\n" +
                        "• العناية بالجروح:\n" +
                        "  تغيير الضمادات – تنظيف الجروح – متابعة حالات ما بعد العمليات.\n\n" +
                        "• العناية بالقسطرة البولية والأنفية:\n" +
                        "  تركيب، تنظيف، ومتابعة.",
                R.drawable.home_five
        ));

        // Entries show in the order they are added, each with a title, a bulleted description
        // split by newlines and a drawable, running from home_five down to home_one.
        serviceList.add(new Services(
                "رعاية الحالات المزمنة والحرجة",
                "• متابعة مرضى السكر والضغط والقلب:\n" +
                        "  المراقبة اليومية – إعطاء الأدوية – التثقيف الصحي.\n\n" +
                        "• رعاية مرضى السرير والمقعدين:\n" +
                        "  منع التقرحات – تغيير الوضعية – العناية الشخصية.\n\n" +
                        "• العناية بمرضى الأورام أو السرطان:\n" +
                        "  إعطاء العلاج حسب خطة الطبيب – الدعم النفسي – المتابعة اليومية.\n\n" +
                        "• متابعة ما بعد العمليات الجراحية:\n" +
                        "  تنظيف وتعقيم الجرح – مراقبة المضاعفات – إعطاء الأدوية.",
                R.drawable.home_four
        ));

        serviceList.add(new Services(
                "رعاية الأم والطفل",
                "• رعاية حديثي الولادة:\n" +
                        "  المساعدة في الرضاعة الطبيعية – مراقبة صحة الطفل – إعطاء الفيتامينات.\n\n" +
                        "• رعاية ما بعد الولادة للأم:\n" +
                        "  قياس الضغط – متابعة النزيف – المساعدة في الاستشفاء.",
                R.drawable.home_three
        ));

        serviceList.add(new Services(
                "خدمات التثقيف الصحي والتوجيه",
                "• تدريب الأسرة على العناية بالمريض:\n" +
                        "  توجيهات غذائية، طبية، ونفسية.\n\n" +
                        "• التثقيف حول استخدام الأدوية:\n" +
                        "  الجرعات – الأوقات – الأعراض الجانبية.",
                R.drawable.home_two
        ));

        serviceList.add(new Services(
                "خدمات دعم نفسي وإنساني",
                "• التخفيف عن المريض نفسيًا.\n\n" +
                        "• تحسين جودة الحياة.\n\n" +
                        "• التحفيز على التعافي.",
                R.drawable.home_one
        ));

        // 4. إنشاء الـ Adapter وربطه بالبيانات
        HorizontalServiceAdapter adapter = new HorizontalServiceAdapter(this, serviceList);

        // 5. ربط الـ Adapter بالـ RecyclerView
        recyclerView.setAdapter(adapter);

        // All four IDs must exist in activity_main, or setOnClickListener below throws on a null
        // view.
        LinearLayout loginLayout = findViewById(R.id.bottom_nav_login);
        LinearLayout webLayout = findViewById(R.id.bottom_nav_web);
        LinearLayout facebookLayout = findViewById(R.id.bottom_nav_facebook);
        LinearLayout infoLayout = findViewById(R.id.bottom_nav_info);

        loginLayout.setOnClickListener(v -> {
            Intent loginIntent = new Intent(MainActivity.this, Login.class);
            startActivity(loginIntent);
        });

        // The nav bar opens a different site and Facebook page than the about dialog; see
        // openWebsiteNav and openFacebookPageNav.
        webLayout.setOnClickListener(v -> {
            openWebsiteNav();
        });

        facebookLayout.setOnClickListener(v -> {
            openFacebookPageNav();
        });

        infoLayout.setOnClickListener(v -> {
            showAboutDialog();
        });

        CardView appoint = findViewById(R.id.btn_appoint);
        CardView dentistry = findViewById(R.id.btn_dentistry);
        CardView neurology = findViewById(R.id.btn_neurology);

        // Opens the booking screen directly; this is the only card that needs no network fetch.
        appoint.setOnClickListener(view -> {
            Intent appointIntent = new Intent(MainActivity.this, AppointmentActivity.class);
            startActivity(appointIntent);
        });

        dentistry.setOnClickListener(v -> {
            // The number is fetched again on each tap, with nothing cached, so taps while offline
            // go to onFailure.
            FirestoreUtils.getAdminPhoneNumber(new FirestoreUtils.PhoneNumberCallback() {
                @Override
                public void onPhoneNumberLoaded(String phoneNumberString) {
                    Intent intent = new Intent(Intent.ACTION_DIAL); // هذا الـ Intent هو الصحيح لفتح الدايالر
                    // ACTION_DIAL only pre-fills the dialer with the number and places no call;
                    // the raw string is used as stored, unlike the WhatsApp handler below.
                    intent.setData(Uri.parse("tel:" + phoneNumberString)); // وضع الرقم بعد "tel:"
                    startActivity(intent); // تشغيل الـ Intent لفتح تطبيق الدايالر
                }

                @Override
                public void onFailure(Exception e) {
                    // Uses the application context because the callback may run after the activity
                    // has gone.
                    Toast.makeText(getApplicationContext(), "فشل في جلب رقم الهاتف", Toast.LENGTH_SHORT).show();
                }
            });
        });

        neurology.setOnClickListener(v -> {
            FirestoreUtils.getAdminPhoneNumber(new FirestoreUtils.PhoneNumberCallback() {
                @Override
                public void onPhoneNumberLoaded(String phoneNumberString) {
                    // wa.me links take digits only, so every non-digit is removed, e.g. "+12
                    // 34-56" becomes "123456".
                    String cleanedPhoneNumber = phoneNumberString.replaceAll("[^\\d]", "");
                    String message = "مرحبًا! أرغب في الاستفسار عن خدماتكم. 😊";
                    // Percent-encodes the Arabic text and emoji so they survive as one query
                    // parameter.
                    String encodedMessage = Uri.encode(message);
                    String whatsappUrl = "https://wa.me/" + cleanedPhoneNumber + "?text=" + encodedMessage;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(whatsappUrl));
                    // Catches the case where no installed app can open the link and shows a toast
                    // instead of crashing.
                    try {
                        v.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(v.getContext(), "واتساب غير مثبت على هذا الجهاز", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(v.getContext(), "فشل في جلب رقم الهاتف", Toast.LENGTH_SHORT).show();
                }
            });
        });

    }

    /**
     * Inflates the about layout with no parent, because the dialog supplies its own container. It
     * fills the texts, shows the dialog and then makes each of the four link rows open its target
     * and close the dialog.
     */
    private void showAboutDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.about_dialog_layout, null);
        ImageView logoImageView = dialogView.findViewById(R.id.logoImageView);
        TextView appNameTextView = dialogView.findViewById(R.id.appNameTextView);
        TextView descriptionTextView = dialogView.findViewById(R.id.descriptionTextView);
        TextView versionTextView = dialogView.findViewById(R.id.versionTextView);
        TextView poweredByTextView = dialogView.findViewById(R.id.poweredByTextView);
        TextView copyrightTextView = dialogView.findViewById(R.id.copyrightTextView);
        LinearLayout facebook = dialogView.findViewById(R.id.facebook_link_layout);
        LinearLayout linkedin = dialogView.findViewById(R.id.linkedin_link_layout);
        LinearLayout website = dialogView.findViewById(R.id.website_link_layout);
        LinearLayout whatsapp = dialogView.findViewById(R.id.whatsapp);

        logoImageView.setImageResource(R.drawable.logo);
        appNameTextView.setText(R.string.app_name);
        descriptionTextView.setText("This application connects patients with qualified home nurses...");
        versionTextView.setText("Version: 1.0.0");
        poweredByTextView.setText("Powered by: ENG-Alex Sample");
        copyrightTextView.setText("Copyright © Example Labs 2025");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        // A null listener still gives a working OK button: it just closes the dialog.
        alertDialogBuilder.setPositiveButton("OK", null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Listeners are attached after create() so each lambda can capture alertDialog and dismiss
        // it after starting the link.
        facebook.setOnClickListener(view -> {
            openFacebookPage();
            alertDialog.dismiss();
        });

        linkedin.setOnClickListener(view -> {
            openLinkedInPage();
            alertDialog.dismiss();
        });

        website.setOnClickListener(view -> {
            openWebsite();
            alertDialog.dismiss();
        });

        whatsapp.setOnClickListener(view -> {
            openWhatsApp();
            alertDialog.dismiss();
        });
    }

    /**
     * Reached only from the about dialog's Facebook row; the bottom nav uses openFacebookPageNav.
     */
    private void openFacebookPage() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse("https://www.facebook.com/alex.sample"));
        startActivity(facebookIntent);
    }

    private void openFacebookPageNav() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse("https://www.facebook.com/profile.php?id=00000000000000"));
        startActivity(facebookIntent);
    }

    /**
     * The URL carries share-tracking query parameters along with the profile path.
     */
    private void openLinkedInPage() {
        Intent linkedinIntent = new Intent(Intent.ACTION_VIEW);
        linkedinIntent.setData(Uri.parse("https://www.linkedin.com/in/alex-sample?utm_source=share&utm_campaign=share_via&utm_content=profile&utm_medium=android_app"));
        startActivity(linkedinIntent);
    }

    /**
     * Reached from the about dialog's website row; the bottom nav uses openWebsiteNav.
     */
    private void openWebsite() {
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
        websiteIntent.setData(Uri.parse("https://alex-sample.example/"));
        startActivity(websiteIntent);
    }

    private void openWebsiteNav() {
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
        websiteIntent.setData(Uri.parse("https://home-care.example/"));
        startActivity(websiteIntent);
    }

    /**
     * Opens a chat with a fixed number through a wa.me link, unlike the neurology card, which
     * reads the number from Firestore.
     */
    private void openWhatsApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wa.me/+200000000000"));
        startActivity(intent);
    }

    /**
     * Compares the installed version code with the app_updates/latest_version document and, if the
     * stored code is higher, starts UpdateActivity with the document's fields as extras.
     */
    private void checkForUpdate() {
        int currentVersionCode = getCurrentAppVersionCode();
        // -1 is the sentinel from getCurrentAppVersionCode; the method stops here so a failed
        // lookup never leads to an update prompt.
        if (currentVersionCode == -1) {
            Log.e(TAG, "لا يمكن الحصول على رقم الإصدار الحالي.");
            return;
        }

        // The listener runs later, after onCreate has returned; failures and a missing document
        // are only logged, so the home screen stays usable.
        db.collection("app_updates").document("latest_version")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                // A missing version_code becomes 0 instead of being unboxed from
                                // null, so an update is offered only if 0 is above the installed
                                // code.
                                long latestVersionCode = document.getLong("version_code") != null ? document.getLong("version_code") : 0;
                                String latestVersionName = document.getString("version_name");
                                String releaseNotes = document.getString("release_notes");
                                String downloadUrl = document.getString("download_url");
                                // A missing force_update field defaults to false, giving an
                                // optional update.
                                boolean forceUpdate = document.getBoolean("force_update") != null ? document.getBoolean("force_update") : false;

                                // Example: installed code 5 and stored code 7 start
                                // UpdateActivity; a stored code of 5 or less does nothing.
                                if (latestVersionCode > currentVersionCode) {
                                    Intent updateIntent = new Intent(MainActivity.this, UpdateActivity.class);
                                    updateIntent.putExtra("version_name", latestVersionName);
                                    updateIntent.putExtra("release_notes", releaseNotes);
                                    updateIntent.putExtra("download_url", downloadUrl);
                                    updateIntent.putExtra("force_update", forceUpdate);
                                    startActivity(updateIntent);

                                    // On a forced update this activity finishes, so pressing back
                                    // in UpdateActivity cannot return to the home screen.
                                    if (forceUpdate) {
                                        finish();
                                    }
                                }
                            } else {
                                Log.d(TAG, "لا يوجد مستند تحديث في Firestore.");
                            }
                        } else {
                            Log.e(TAG, "خطأ في جلب بيانات التحديث: " + task.getException());
                        }
                    }
                });
    }

    /**
     * Reads versionCode from this app's own PackageInfo and returns -1 if the package lookup
     * throws NameNotFoundException; checkForUpdate tests for that value.
     */
    private int getCurrentAppVersionCode() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
