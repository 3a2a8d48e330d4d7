/*
 * Drives the plan, membership order, diagnosis order, payment result, card activation and
 * plan-rights screens under Robolectric against the AppTest HTTP server. Before each test, signIn
 * clears the static factory, the repository and WXPayEntryActivity.currentOrder so the previous
 * test leaves nothing behind. It registers two plans and a fee only once per run, then signs in a
 * new phone number and writes the token into UserRepository and preferences, where the screens
 * read it. Tests seed state with call and holdMembership, start screens from host or Robolectric,
 * and then check both the widgets and the server's view of orders and membership.
 */
package com.fentatec.ekg.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.user.CardActivationActivity;
import com.fentatec.ekg.ui.user.MemberActivity;
import com.fentatec.ekg.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sk.http.model.SMemberSet;
import com.sk.http.model.SPrivilege;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.UserRepository;
import app.util.PrefsUtils;

/** Plans, membership and diagnosis orders, payment result, VIP card, plan rights. */
public class StoreJobsTest extends AppTest {
    /**
     * Static so the plan ids created on the first test survive, since JUnit makes a new instance
     * for every test.
     */
    private static String basic, premium;
    private String token;

    @Before
    public void signIn() throws Exception {
        // Resetting these statics before signing in keeps a cached view model, user or order from
        // the previous test out of this one.
        ViewModelFactory.instance = null;
        UserRepository.getInstance(ViewModelFactory.repositoryProvider).clear(); // the previous test's user signed out
        WXPayEntryActivity.currentOrder = null;
        if (basic == null) {
            // Later assertions show basic grants a report limit of 10 once paid and premium a
            // limit of 30 once activated.
            basic = server.addMemberSet("Basic", 1, 1, 10, "¥10");
            premium = server.addMemberSet("Premium", 1, 3, 30, "¥90");
            server.addFee("311Patch", "¥30", 0, 86400);
        }
        // Math.random() * 9000 + 1000 lies in [1000, 10000), so the int cast always adds four
        // digits and gives an eleven-digit number.
        String phone = "1380000" + (int) (Math.random() * 9000 + 1000);
        call("POST", "v1/code", "{\"phone\":\"" + phone + "\"}");
        JsonObject login = call("POST", "v1/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}")
                .getAsJsonObject("data");
        User user = new Gson().fromJson(login.get("user"), User.class);
        // The token is taken from data.token and copied onto the user, so the object stored under
        // "userToken" and the static UserRepository.token agree.
        token = login.get("token").getAsString();
        user.setToken(token);
        UserRepository.token = token;
        PrefsUtils.putObject("userToken", user);
        call("POST", "v1/userInfo", "{\"name\":\"Li\"}");
    }

    /**
     * Sends the "token" header once signed in and writes a body only when one is given. The full
     * reply is parsed as one JSON object, and an error status makes getInputStream throw.
     */
    private JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The signed-in user activates a card of the set, as the card activation screen does. */
    private void holdMembership(String setId) throws Exception {
        // Issues a card for the plan with password 2468 and activates it through the API, skipping
        // the activation screen.
        String card = server.issueCard(setId, "2468");
        call("POST", "v1/membershipCard", "{\"cardNo\":\"" + card + "\",\"password\":\"2468\"}");
    }

    private static View row(RecyclerView rows, int position) {
        // Lays out once, scrolls to the target, then measures and lays out again at an exact
        // 2000×1000 so an off-screen row is bound before its holder is looked up.
        rows.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 2000, 1000);
        rows.scrollToPosition(position);
        rows.requestLayout();
        rows.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 2000, 1000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An activity of the app's task to start screens from, as their callers do. */
    private static Activity host() {
        // A bare activity set up through its lifecycle, so screen launchers have a context to
        // start from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    /** A member of the 30-report plan may upgrade to it but not buy the 10-report one; buying opens the order. */
    @Test
    public void plans() throws Exception {
        holdMembership(premium);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        RecyclerView rows = member.findViewById(R.id.memberList);
        // Waits for both plans and the loaded user, because the button text and its enabling
        // depend on the current membership.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2 && member.user != null);
        Button buy = member.findViewById(R.id.buyButton);
        assertEquals(member.getString(R.string.upgrade), buy.getText().toString());
        row(rows, 0).performClick();
        // With premium held, choosing the first plan disables buying and choosing the second
        // enables it.
        assertFalse(buy.isEnabled());
        row(rows, 1).performClick();
        assertTrue(buy.isEnabled());
        buy.performClick();
        Intent order = nextStarted();
        assertEquals(MemberOrderActivity.class.getName(), order.getComponent().getClassName());
        // The started order screen receives the new order's id as the "id" extra, and the server
        // names its product Premium.
        assertEquals("Premium", call("GET", "v1/order/" + order.getStringExtra("id"), null)
                .getAsJsonObject("data").get("productName").getAsString());
    }

    /** Alipay answers unpaid and the result screen shows the failure; a polled order stays paying while unpaid and ends on the result screen once paid, which grants its plan. */
    @Test
    public void payMembershipOrder() throws Exception {
        String id = call("POST", "v1/purchaseMembership", "{\"membershipId\":\"" + basic + "\"}")
                .getAsJsonObject("data").get("id").getAsString();
        MemberOrderActivity.start(host(), id);
        MemberOrderActivity order = startNext();
        // The order screen first loads the order and shows it as unpaid.
        waitUntil(() -> order.getString(R.string.unpaid).equals(text(order, R.id.status)));
        order.findViewById(R.id.alipay).performClick();
        order.findViewById(R.id.pay).performClick();
        WXPayEntryActivity result = startNext();
        // The payment attempt fails, and the result screen shows a failure with a code other than
        // 9000 while the server keeps status 1.
        assertTrue(text(result, R.id.text_status_tip).startsWith("Payment failed ("));
        assertFalse(text(result, R.id.text_status_tip).contains("(9000)"));
        assertEquals(1, call("GET", "v1/order/" + id, null).getAsJsonObject("data").get("status").getAsInt());

        // Remembers the currently loaded order so the wait below can tell when the result screen
        // has fetched a new copy.
        Object loaded = WXPayEntryActivity.currentOrder;
        WXPayEntryActivity.launch(order, "9000", "", ""); // a success status: the result screen polls the order
        WXPayEntryActivity paid = startNext();
        waitUntil(() -> WXPayEntryActivity.currentOrder != loaded); // the unpaid order reached the pay-result observer
        assertEquals(paid.getString(R.string.message_payment_paying), text(paid, R.id.text_status_tip));
        // While unpaid, the result screen keeps its polling subscription alive and shows the
        // paying message.
        assertFalse(paid.subscription.isDisposed());
        server.markPaid(id);
        // Once the server marks the order paid, polling ends: the order screen finishes and the
        // subscription is disposed.
        waitUntil(() -> order.isFinishing());
        assertTrue(paid.subscription.isDisposed());
        assertEquals(paid.getString(R.string.message_default_error), text(paid, R.id.text_status_tip));
        // Paying for basic grants its report limit of 10.
        assertEquals(10, call("GET", "v1/userInfo", null).getAsJsonObject("data")
                .getAsJsonObject("userMembership").get("membershipReportLimit").getAsInt());
    }

    /** A member with quota pays a diagnosis at price 0 and the record goes to diagnosing; the fee list opens. */
    @Test
    public void payDiagnosisFromMembership() throws Exception {
        holdMembership(basic);
        // Registers the device so the diagnosis order can be priced for its type.
        call("POST", "v1/device", "{\"deviceId\":\"P1\",\"type\":\"311Patch\"}");
        // The record spans 1,000,000 to 1,600,000 ms, i.e. 600 seconds.
        String record = call("POST", "v1/ecgData", "{\"deviceId\":\"P1\",\"startTime\":1000000,\"endTime\":1600000}")
                .getAsJsonObject("data").get("id").getAsString();
        String id = call("POST", "v1/diagnosis", "{\"ecgDataId\":\"" + record + "\"}").getAsJsonObject("data").get("id").getAsString();
        OrderActivity.start(host(), id, "311Patch");
        OrderActivity order = startNext();
        RadioButton membership = order.findViewById(R.id.membership_radio);
        // With quota left, the membership option is preselected once the order has loaded.
        waitUntil(() -> membership.isChecked() && WXPayEntryActivity.currentOrder != null);
        // The label ends with remaining over limit, 10/10 before paying, and the price shows 0.00.
        assertTrue(membership.getText().toString().endsWith(" 10/10")); // remaining over limit
        assertTrue(text(order, R.id.price_view).endsWith("0.00"));
        order.findViewById(R.id.pay_button).performClick();
        WXPayEntryActivity result = startNext();
        waitUntil(() -> order.isFinishing());
        assertEquals(result.getString(R.string.message_default_error), text(result, R.id.text_status_tip));
        // Paying by membership takes one report from the quota, leaving 9, and the record's
        // diagnosed becomes 1.
        assertEquals(9, call("GET", "v1/userInfo", null).getAsJsonObject("data")
                .getAsJsonObject("userMembership").get("membershipReportRemain").getAsInt());
        assertEquals(1, call("GET", "v1/ecgData", null).getAsJsonArray("data").get(0).getAsJsonObject().get("diagnosed").getAsInt());

        // The report image opens the fee list, which holds the single fee registered in signIn.
        order.findViewById(R.id.report_image).performClick();
        FeeActivity fees = startNext();
        RecyclerView list = fees.findViewById(R.id.fees);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Without a membership the membership option is not offered and WeChat is chosen. */
    @Test
    public void membershipOptionRefusedWithoutMembership() throws Exception {
        String id = call("POST", "v1/purchaseMembership", "{\"membershipId\":\"" + basic + "\"}")
                .getAsJsonObject("data").get("id").getAsString();
        // An empty device type opens a membership purchase order for a user who holds no plan.
        OrderActivity.start(host(), id, "");
        OrderActivity order = startNext();
        waitUntil(() -> order.<RadioButton>findViewById(R.id.wechat_radio).isChecked() && WXPayEntryActivity.currentOrder != null);
        assertFalse(order.findViewById(R.id.membership_radio).isEnabled());
        // The price shown is basic's price string as registered.
        assertEquals("¥10", text(order, R.id.price_view));
    }

    /** A card the stand-in issued is activated with its code; a wrong code is refused. */
    @Test
    public void activateCard() throws Exception {
        String card = server.issueCard(premium, "1357");
        CardActivationActivity activation = Robolectric.buildActivity(CardActivationActivity.class).setup().get();
        activation.<EditText>findViewById(R.id.etCard).setText(card);
        // A wrong code still leads to the rights screen, but confirming there leaves it open and
        // does not activate the card.
        activation.<EditText>findViewById(R.id.etCode).setText("0000");
        activation.findViewById(R.id.btnNext).performClick();
        MemberRightsActivity wrong = startNext();
        wrong.<CheckBox>findViewById(R.id.cb_confirm).setChecked(true);
        wrong.findViewById(R.id.btnNext).performClick();
        activation.<EditText>findViewById(R.id.etCode).setText("1357");
        activation.findViewById(R.id.btnNext).performClick();
        MemberRightsActivity rights = startNext();
        rights.<CheckBox>findViewById(R.id.cb_confirm).setChecked(true);
        rights.findViewById(R.id.btnNext).performClick();
        waitUntil(rights::isFinishing);
        // Only the right code finishes the rights screen, shows the success toast and raises the
        // report limit to premium's 30.
        assertEquals("激活VIP服务成功", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertEquals(30, call("GET", "v1/userInfo", null).getAsJsonObject("data")
                .getAsJsonObject("userMembership").get("membershipReportLimit").getAsInt());
    }

    /** The plan's rights are listed, and only with the box ticked is consent stored and the caller answered. */
    @Test
    public void agreeToPlanRights() {
        // A plan built locally with two privileges, passed in the launch intent rather than loaded
        // from the server.
        SMemberSet set = new SMemberSet("7", "Ping An", 1, 3, 0.0, null, new ArrayList<>(Arrays.asList(
                new SPrivilege(100, 0, 0, 0, 0, 0L, 0L, 0L), new SPrivilege(1, 600, 0, 20, 0, 0L, 0L, 0L))));
        Intent intent = MemberRightsActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), set, "member");
        MemberRightsActivity rights = Robolectric.buildActivity(MemberRightsActivity.class, intent).setup().get();
        assertTrue(text(rights, R.id.tv_privileges).startsWith("套餐时间：1年\n可用专业动态报告时长："));
        // Without the box ticked, Next neither finishes nor stores consent.
        rights.findViewById(R.id.btnNext).performClick();
        assertFalse(rights.isFinishing());
        assertFalse(PrefsUtils.getBoolean("agreeWithPinganProtocol", false));
        rights.<CheckBox>findViewById(R.id.cb_confirm).setChecked(true);
        // With the box ticked, Next stores consent in preferences, sets RESULT_OK and finishes.
        rights.findViewById(R.id.btnNext).performClick();
        assertTrue(PrefsUtils.getBoolean("agreeWithPinganProtocol", false));
        assertEquals(Activity.RESULT_OK, shadowOf(rights).getResultCode());
        assertTrue(rights.isFinishing());
    }
}
