/*
 * Drives DeviceConnectService through two jobs. First, one account asks to follow another through
 * the remote API. The followed account then logs in, the home screen starts the service, and the
 * service posts a notification with the asker's id hash as its id. Sending that notification's
 * first action makes the server record the follow as FOLLOWED. Second, with the remoteInteract
 * preference on and a belt peer connected, a message published to a RabbitMQ queue named after the
 * device number must be spoken through TextToSpeech.
 */
package com.fentatec.ekg.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;


import app.network.CallLiveData;
import app.util.PrefsUtils;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.data.AppRepository;
import com.fentatec.ekg.stub.CBeltPeer;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.app.DaggerAppComponent;
import com.fentatec.ekg.ui.main.MainActivity;
import com.fentatec.ekg.ui.user.UserViewModel;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sk.http.model.SFollow;
import com.sk.rxble.model.Device;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The background service's follow requests and remote interaction. */
public class ServiceJobsTest extends AppTest {

    private static AppRepository repository() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Reads the repository from the app's generated Dagger singleton component.
        return ((DaggerAppComponent.SingletonC) app.generatedComponent()).repository();
    }

    /** A follow request the stand-in holds is notified by the service the home screen starts; its Accept action answers the stand-in. */
    @Test
    public void followRequestAcceptedFromNotification() throws Exception {
        // The first phone logs in once. The second login leaves the session on the asker, whose id
        // becomes the notification id.
        repositoryLogIn("13800000061");
        String asker = repositoryLogIn("13800000062");
        Object[] asked = {null};
        // The request is sent under the asker's session. The one-element array lets the lambda
        // store the reply.
        UserViewModel.single(() -> new CallLiveData<>(UserViewModel.remoteApi().requestFollow(
                UserViewModel.body("phone", "13800000061"))).fetch()).subscribe(s -> asked[0] = s);
        waitUntil(() -> asked[0] != null);

        // Switches back to the followed account before the home screen and service start.
        repositoryLogIn("13800000061");
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that posting the notification is not refused.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric only records the service MainActivity asked for, so the test builds it from
        // that intent and calls create.
        Robolectric.buildService(DeviceConnectService.class, shadowOf(app).getNextStartedService()).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is asker.hashCode(), so each asker's request has its own
        // notification.
        waitUntil(() -> shadowOf(manager).getNotification(asker.hashCode()) != null);
        Notification request = shadowOf(manager).getNotification(asker.hashCode());
        assertEquals("Accept", request.actions[0].title.toString());

        request.actions[0].actionIntent.send();
        // The notification being removed shows the action was handled, and only then is the server
        // queried.
        waitUntil(() -> shadowOf(manager).getNotification(asker.hashCode()) == null);
        Object[] followers = {null};
        repository().getMonitorApi().followRequests().subscribe(list -> followers[0] = list);
        waitUntil(() -> followers[0] != null);
        // Checks the first entry of the follow list the server returns.
        assertEquals(SFollow.FOLLOWED, ((List<SFollow>) followers[0]).get(0).getFollowState());
    }

    /** With remote interaction on, a message the broker delivers to the belt's queue is spoken. */
    @Test
    public void remoteMessageIsSpoken() throws Exception {
        // The broker URL and the preference are set before the service is created and the belt
        // connects.
        System.setProperty("ekg.mq.url", "amqp://127.0.0.1");
        PrefsUtils.putBoolean("remoteInteract", true);
        Robolectric.buildService(DeviceConnectService.class).create();
        CBeltPeer peer = CBeltPeer.install("C0:BE:17:00:00:61");
        // The default adapter is switched on before connecting.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        repository().getBelt().connect(peer.name);
        // deviceNo, read below, names the queue, so the test waits until the device is known and
        // online.
        waitUntil(() -> {
            Device d = repository().getDevice();
            return d != null && d.isOnline();
        });

        String queue = repository().getDevice().deviceNo();
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri("amqp://127.0.0.1");
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // Declared non-durable, non-exclusive and auto-delete. The broker refuses a
            // declaration that differs from an existing queue's.
            channel.queueDeclare(queue, false, false, true, null);
            // Published on the default exchange "", which routes by queue name straight into the
            // device's queue.
            channel.basicPublish("", queue, null,
                    "{\"type\":\"DOCTOR_MSG\",\"msg\":\"Please rest now\",\"msgType\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Passes once the last TextToSpeech instance has spoken exactly the message text.
        waitUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && "Please rest now".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
        // Disconnects so the belt is not left connected after the test.
        repository().getBelt().disconnect();
    }
}
