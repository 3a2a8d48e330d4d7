package com.fentatec.ekg.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentatec.ekg.databinding.DialogWifiBinding;

/**
 * Asks for the password of a Wi-Fi network. The network name is shown prefilled and may be edited;
 * confirm closes the dialog and hands name and password to the listener.
 */
public class PasswordDialog extends Dialog {

    public DialogWifiBinding binding;

    public PasswordDialog(@NonNull Context context, @NonNull OnConfirmListener listener) {
        super(context);
        binding = DialogWifiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm(getSsid(), String.valueOf(binding.tvWifiPassword.getText()));
            }
        });
    }

    public String getSsid() {
        return String.valueOf(binding.tvWifiName.getText());
    }

    public void setSsid(String ssid) {
        binding.tvWifiName.setText(ssid);
    }

    public interface OnConfirmListener {
        void onConfirm(String ssid, String password);
    }
}
