/*
 * Shows an update prompt built from intent extras (version name, release notes, download link,
 * force flag) and opens the link in an external viewer when the user accepts. The force flag set
 * in onCreate also governs the two buttons and back handling: when it is true, the dismiss button
 * is hidden, outside touches and back presses do not close the screen, and accepting finishes this
 * activity together with the activities below it in the task.
 */
package com.telvotec.yournurse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateActivity extends AppCompatActivity {

        private TextView tvVersionName;
        private TextView tvReleaseNotes;
        private Button btnUpdateNow;
        private Button btnNotNow;
        /**
         * Stays null when the intent or the download_url extra is missing, which makes the update
         * button do nothing.
         */
        private String downloadUrl;
        private boolean forceUpdate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_update);

            tvVersionName = findViewById(R.id.tv_version_name);
            tvReleaseNotes = findViewById(R.id.tv_release_notes);
            btnUpdateNow = findViewById(R.id.btn_update_now);
            btnNotNow = findViewById(R.id.btn_not_now);

            // الحصول على البيانات من Intent
            Intent intent = getIntent();
            if (intent != null) {
                String versionName = intent.getStringExtra("version_name");
                String releaseNotes = intent.getStringExtra("release_notes");
                downloadUrl = intent.getStringExtra("download_url");
                // Defaults to false when the extra is absent, so the prompt can be dismissed
                // unless the sender asks otherwise.
                forceUpdate = intent.getBooleanExtra("force_update", false);

                // A missing version_name extra is concatenated as the literal text null.
                tvVersionName.setText("الإصدار: " + versionName);
                tvReleaseNotes.setText(releaseNotes);

                if (forceUpdate) {
                    btnNotNow.setVisibility(View.GONE);
                    setFinishOnTouchOutside(false); // منع إغلاق النافذة بالضغط خارجها
                } else {
                    btnNotNow.setVisibility(View.VISIBLE);
                }
            }

            btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or missing link leaves the screen open with no feedback.
                    if (downloadUrl != null && !downloadUrl.isEmpty()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        startActivity(browserIntent);

                        // إذا كان التحديث إجباريًا يتم إنهاء التطبيق بالكامل
                        if (forceUpdate) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }
                }
            });

            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!forceUpdate) {
                        finish();
                    }
                }
            });
        }

        @Override
        public void onBackPressed() {
            // Back is swallowed during a forced update, so only the update button can leave this
            // screen.
            if (!forceUpdate) {
                super.onBackPressed();
            }
        }
}
