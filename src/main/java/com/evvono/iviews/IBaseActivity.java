package com.evvono.iviews;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity基类<br>
 */
public abstract class IBaseActivity extends AppCompatActivity {
}
