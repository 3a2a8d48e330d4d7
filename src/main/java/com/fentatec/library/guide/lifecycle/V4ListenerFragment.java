/*
 * Forwards this fragment's lifecycle to an optional HighlightStateListener: start and stop become
 * show start and end, and view and fragment destruction become dismiss start and end. A null
 * listener makes each callback a no-op.
 */
package com.fentatec.library.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.highlight.log.HighlightLogger;
import app.highlight.state.HighlightStateListener;

public class V4ListenerFragment extends Fragment {
  public HighlightStateListener listener;

  @Override public void onStart() {
    super.onStart();
    HighlightLogger.logInfo("onStart: ");
    if (listener!=null){
      listener.onShowStart();
    }
  }

  @Override public void onStop() {
    super.onStop();
    if (listener!=null){
      listener.onShowEnd();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    HighlightLogger.logInfo("onDestroy: ");
    if (null != listener) {
      listener.onDismissEnd();
    }
  }

  /**
   * onDestroyView runs before onDestroy, so onDismissStart comes before onDismissEnd.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (null != listener) {
      listener.onDismissStart();
    }
  }

}
