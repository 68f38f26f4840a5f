/*
 * Manages the editor's EditText, which it receives through setEditText rather than inflating,
 * since its own onCreateView returns the base Fragment's view. As a TextWatcher, it forwards
 * finished, trimmed text to OnTextInputListener. The watcher is attached by showSoftKeyboard and
 * updateInputText and removed by removeSoftKeyboard. showSoftKeyboard also shows the
 * KeyboardPopupHelper popup before showing the input. updateInputText detaches the watcher around
 * programmatic changes, so they do not echo back to the listener.
 */
package cn.com.garrivia.editimage.fragment.text;

import viewtasks.PostedViewTask;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import editimage.text.listeners.KeyboardPopupHelper;

public class TextInputFragment extends Fragment implements TextWatcher {

  public EditText inputEditText;
  public OnTextInputListener inputListener;
  /**
   * Guards add and remove calls, because TextView keeps a list of watchers and adding the same one
   * twice would deliver every change twice.
   */
  public boolean watcherAttached;
  /**
   * Obtained only in onCreateView. Until then, hideInput returns without acting.
   */
  public InputMethodManager inputMethodManager;
  /**
   * Passed to the popup helper as its textInput in showSoftKeyboard.
   */
  public final TextInputHandle handle = new TextInputHandle(this);
  public KeyboardPopupHelper keyboardPopup;

  public interface OnTextInputListener {
    void onInputTextChanged(String inputText);

    void onKeyboardShown(int keyBoardHeight);
  }

  public static TextInputFragment newInstance() {
    return new TextInputFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    inputMethodManager = (InputMethodManager) requireActivity().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    return root;
  }

  /**
   * Called from the editor's onDestroyView. The editor binds a new EditText and listener in its
   * next onCreateView.
   */
  public void release() {
    removeSoftKeyboard();
    keyboardPopup = null;
    inputEditText = null;
    inputMethodManager = null;
    inputListener = null;
  }

  public void setEditText(EditText inputText) {
    this.inputEditText = inputText;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Changes made while the input method still has a composing span are skipped, so the listener
    // sees only committed text.
    if (BaseInputConnection.getComposingSpanStart(s) < 0
        && BaseInputConnection.getComposingSpanEnd(s) < 0) {
      String inputText = s.toString();
      // For example, "  hi " becomes "hi" and "   " becomes "", which the editor ignores.
      if (inputText.trim().length() == 0) {
        inputText = "";
      } else {
        inputText = inputText.trim();
      }
      if (inputListener != null) {
        inputListener.onInputTextChanged(inputText);
      }
    }
  }

  public void hideInput() {
    // Needs an activity, a focused view and the input manager. If any is missing, nothing is
    // hidden.
    if (getActivity() == null) {
      return;
    }

    if (getActivity().getCurrentFocus() == null) {
      return;
    }

    if (inputMethodManager == null) {
      return;
    }

    if (inputMethodManager.isActive()) {
      try {
        IBinder iBinder = getActivity().getCurrentFocus().getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(iBinder,
            InputMethodManager.HIDE_NOT_ALWAYS);
      } catch (Exception e) {
        Log.e("EditImage_Tag", "Error hiding input", e);
      }
    }
  }

  public void setTextInputListener(OnTextInputListener textInputListener) {
    this.inputListener = textInputListener;
  }

  public void showInput() {
    if (inputEditText == null) {
      Log.e("EditImage_Tag", "showInput() Error showing input. inputText is null");
      return;
    }

    if (inputEditText != null) {
      // Defers the work to the EditText's message queue through a posted task.
      inputEditText.post(new PostedViewTask(this, 0, 7));
    }
  }

  public void showSoftKeyboard() {
    if (getActivity() != null) {
      if (keyboardPopup == null) {
        keyboardPopup = new KeyboardPopupHelper(getActivity());
      }
      KeyboardPopupHelper popupHelper = keyboardPopup;
      popupHelper.textInput = handle;
      Activity activity = (Activity) popupHelper.activityRef.get();
      // The popup is shown only while the activity is alive and has a window. Otherwise the method
      // still goes on to show the input and attach the watcher.
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
          && activity.getWindow() != null) {
        PopupWindow popupWindow = popupHelper.resizePopup;
        if (!popupWindow.isShowing()) {
          try {
            // 8388693: bottom | end
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), 8388693, 0, 0);
            // The layout listener is added only after the popup shows successfully, and a failed
            // show resets the helper instead.
            popupWindow.getContentView().addOnLayoutChangeListener(popupHelper.popupLayoutListener);
          } catch (RuntimeException e) {
            popupHelper.reset();
          }
        }
      }
    }

    showInput();

    if (inputEditText != null && !watcherAttached) {
      inputEditText.addTextChangedListener(this);
      watcherAttached = true;
    }
  }

  public void removeSoftKeyboard() {
    if (inputEditText != null && watcherAttached) {
      inputEditText.removeTextChangedListener(this);
      watcherAttached = false;
    }
    if (keyboardPopup != null) {
      keyboardPopup.reset();
    }
  }

  /**
   * Returns while no EditText is bound. setSelection then moves the cursor to the end of the new
   * text, and the watcher is always attached afterwards, even if it was not attached before.
   */
  public void updateInputText(String inputText) {
    if (inputEditText == null) {
      return;
    }

    if (inputEditText != null && watcherAttached) {
      inputEditText.removeTextChangedListener(this);
      watcherAttached = false;
    }

    inputEditText.setText(inputText);
    inputEditText.setSelection(inputText.length());

    if (inputEditText != null && !watcherAttached) {
      inputEditText.addTextChangedListener(this);
      watcherAttached = true;
    }
  }

}
