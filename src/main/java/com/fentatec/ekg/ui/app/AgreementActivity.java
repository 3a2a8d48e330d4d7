/*
 * Asks the user to accept the terms before logging in. The prompt is built by joining five string
 * resources in order. The second and fourth pieces become colored clickable links that open the
 * user agreement and the privacy policy in WebViewActivity. The user's choice is saved under the
 * "agreeWithProtocol" preference, which SplashActivity reads to decide between this screen and
 * login.
 */
package com.fentatec.ekg.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.PrefsUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.user.LoginActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    public TextView protocolText;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setupToolbar(false, null);

        protocolText = findViewById(R.id.protocolText);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String txt1 = getString(R.string.read_protocol1);
        String txt2 = getString(R.string.read_protocol2);
        String txt3 = getString(R.string.read_protocol3);
        String txt4 = getString(R.string.read_protocol4);
        String txt5 = getString(R.string.read_protocol5);
        builder.append(txt1);
        builder.append(txt2);
        builder.append(txt3);
        builder.append(txt4);
        builder.append(txt5);

        // Span offsets come from the piece lengths. With pieces of 10, 6, 3, 8 and 4 characters,
        // the first link covers 10 to 16 and the second covers 19 to 27.
        int start = txt1.length();
        int end = start + txt2.length();
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(getColor(R.color.color_txt_sub_title));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.launch(activity, "https://api.vendor.example/user-agreement");
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Moving past txt2 and txt3 puts start at the first character of txt4.
        start += txt2.length() + txt3.length();
        end = start + txt4.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.launch(activity, "https://api.vendor.example/privacy-policy");
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.color_txt_sub_title)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod sends taps on the TextView to the ClickableSpans. Without it the
        // links are drawn in color but do nothing when tapped.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(builder);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.agreeBtn:
                // Agreeing saves true, opens login in a new task, and finishes this screen so that
                // back does not return to it.
                PrefsUtils.putBoolean("agreeWithProtocol", true);
                LoginActivity.startNewTask(activity);
                finish();
                break;
            case R.id.disagreeBtn:
                // Disagreeing saves false and only finishes this screen, so SplashActivity shows
                // the agreement again on the next launch.
                PrefsUtils.putBoolean("agreeWithProtocol", false);
                finish();
                break;
            default:
                break;
        }
    }
}
