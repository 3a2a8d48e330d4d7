package com.fentatec.ekg.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.stub.PatchPeer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.UserRepository;
import app.device.DeviceManager;
import app.util.PrefsUtils;

/** Jobs J23-J34 (issue 10): the patch and its dock through the older device screens. */
public class DeviceOldJobsTest extends AppTest {
    private Application ctx;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) ctx.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((BluetoothManager) ctx.getSystemService(BluetoothManager.class)).getAdapter().enable();
        String phone = "1390000" + (int) (Math.random() * 9000 + 1000);
        post("v1/code", "{\"phone\":\"" + phone + "\"}");
        JsonObject login = post("v1/login", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}")
                .getAsJsonObject("data");
        User user = new com.google.gson.Gson().fromJson(login.get("user"), User.class);
        user.setToken(login.get("token").getAsString());
        UserRepository.token = user.getToken();
        PrefsUtils.putObject("userToken", user);
    }

    private static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** J24: the patch found by the scan is bound on the backend and connected. */
    @Test
    public void scanAndBind() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PatchPeer patch = PatchPeer.install("AA:BB:CC:DD:EE:01").advertise();
        patch.host = 2;
        DeviceSearchActivity screen = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.device_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        try { waitUntil(() -> false); } catch (AssertionError e) { }
        System.out.println("DBG conn=" + patch.isConnected() + " written=" + patch.written.size() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(DeviceInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(patch.isConnected());
    }
}
