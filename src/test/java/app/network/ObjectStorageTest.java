/*
 * Checks the app's object-storage path end to end against the OSS server AppTest starts. A file
 * uploaded through ApiService must be stored under the key OssManager builds and download back
 * byte for byte. A key that was never uploaded must end in status 5. Before each test OssManager
 * is set up as after login, and statuses collects progress values until a final one arrives.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import app.api.ApiService;
import app.api.Result;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.STSToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The app's own OSS path (OssManager + ApiService upload/download with progress) against the stand-in. */
public class ObjectStorageTest extends AppTest {

    @Before
    public void signedIn() {
        // as after login: the client is built at splash, then gets the STS credentials
        OssManager.init(RuntimeEnvironment.getApplication());
        // init comes first, as at splash, and the credentials follow, as at login.
        OssManager.refreshCredentials(new STSToken("STS.id", "secret", "token", "2099-01-01T00:00:00Z"));
    }

    /** Statuses seen until the transfer ends (4 done, 5 service error). */
    private static List<Integer> statuses(LiveData<Result<FileProgress>> live) {
        List<Integer> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner. Every result is read as a Success and only its
        // status is kept.
        live.observeForever(r -> seen.add(((Result.Success<FileProgress>) r).getData().getStatus()));
        // waitUntil runs the main looper, which delivers the LiveData updates.
        waitUntil(() -> seen.contains(4) || seen.contains(5));
        return seen;
    }

    @Test
    public void uploadThenDownloadAvatar() throws Exception {
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        byte[] bytes = "png bytes of the avatar".getBytes(StandardCharsets.UTF_8);
        Files.write(avatar.toPath(), bytes);
        // The key is built from user id, folder and file name. The check below expects them joined
        // as "42/avatar/avatar.png".
        String key = OssManager.buildObjectKey("42", "avatar", avatar.getName());
        ApiService api = new ApiService();

        List<Integer> sent = statuses(api.uploadFile(avatar, key));
        // Status 2 must appear at least once before the end.
        assertTrue(sent.contains(2));
        // The last status seen must be 4, with no status after it.
        assertEquals(4, (int) sent.get(sent.size() - 1));
        assertArrayEquals(bytes, oss.object("example-app-private", "42/avatar/avatar.png"));

        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.png");
        List<Integer> seen = statuses(api.downloadFile(key, copy));
        assertEquals(4, (int) seen.get(seen.size() - 1));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void missingObjectIsAServiceError() {
        File holder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.dat");
        // Downloading a key that was never uploaded must report status 5 at some point.
        assertTrue(statuses(new ApiService().downloadFile("42/ecg/none.dat", holder)).contains(5));
    }
}
