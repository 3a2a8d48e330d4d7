package com.fentatec.library.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.highlight.log.HighlightLogger;
import app.highlight.state.HighlightStateListener;

public class V4ListenerFragment extends Fragment {
  public HighlightStateListener listener;

  /**
   * The listener is a public field that may be null; each callback is skipped until it is set.
   */
  @Override public void J0() {
    // super runs before the listener is notified.
    super.J0();
    HighlightLogger.logInfo("onStart: ");
    if (listener!=null){
      listener.onShowStart();
    }
  }

  @Override public void K0() {
    super.K0();
    if (listener!=null){
      listener.onShowEnd();
    }
  }

  @Override public void r0() {
    super.r0();
    HighlightLogger.logInfo("onDestroy: ");
    if (null != listener) {
      listener.onDismissStart();
    }
  }

  @Override public void t0() {
    super.t0();
    if (null != listener) {
      listener.onDismissEnd();
    }
  }

}
