/*
 * Offers an update with release notes in a dialog. setContent fills the notes, setMandatory
 * removes the way out, and the confirm listener is told when the user agrees.
 */
package com.fentatec.ekg.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentatec.ekg.R;
import com.fentatec.ekg.databinding.DialogUpgradeBinding;

/**
 * Offers an app update: the release notes, a cancel button and a confirm button. A mandatory
 * update hides cancel and cannot be dismissed by back or outside touches.
 */
public class UpdateDialog extends Dialog {

    public DialogUpgradeBinding binding;
    /**
     * Optional; a confirm with no listener just closes the dialog.
     */
    public OnConfirmListener confirmListener;

    public UpdateDialog(@NonNull Context context) {
        super(context);
        binding = DialogUpgradeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.title.setText(R.string.new_version);
        binding.btnConfirm.setText(R.string.update_now);
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener may show other UI without
                // this dialog on top.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    public void setContent(CharSequence content) {
        binding.tvContent.setText(content);
    }

    public void setMandatory() {
        binding.btnCancel.setVisibility(View.GONE);
        // With cancel hidden and back or outside touches ignored, confirm is the only way to close
        // the dialog; nothing here reverses this.
        setCancelable(false);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
