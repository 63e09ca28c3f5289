/*
 * Shows the no-internet layout and nothing else; MainActivity opens it when offline, then finishes
 * itself.
 */
package com.telvotec.yournurse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
