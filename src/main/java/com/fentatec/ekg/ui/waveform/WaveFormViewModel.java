/*
 * Empty ViewModel that adds no state or methods to its base class.
 */
package com.fentatec.ekg.ui.waveform;

import androidx.lifecycle.ViewModel;

public class WaveFormViewModel extends ViewModel {
}
