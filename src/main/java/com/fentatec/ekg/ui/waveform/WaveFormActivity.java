/*
 * Waveform screen that only sets activity_wave_form as its content on top of BaseActivity's setup.
 */
package com.fentatec.ekg.ui.waveform;

import android.os.Bundle;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;

/**
 * 心电波形图
 *
 */
public class WaveFormActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave_form);
    }
}
