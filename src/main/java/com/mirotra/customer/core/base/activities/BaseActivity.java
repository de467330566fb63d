package com.mirotra.customer.core.base.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Minimal version (promo branch) for the start issue to complete: screens put their toolbar here. */
public class BaseActivity extends AppCompatActivity {
    public void attachToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
