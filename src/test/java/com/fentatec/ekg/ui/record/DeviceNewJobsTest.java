/*
 * Checks that AddPatientActivity saves a patient for an uploaded record. A user logs in, and an
 * empty Record is uploaded to obtain a server id. The activity is opened with a Patient that
 * carries that id. A save with a blank first name must leave it open, and a save with a full name
 * and male gender must finish it. The test then checks the result code, the local LitePal row and
 * the patient stored on the server's record.
 */
package com.fentatec.ekg.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fentatec.ekg.AppTest;
import com.fentatec.ekg.R;
import com.sk.common.Patient;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The patient of a record. */
public class DeviceNewJobsTest extends AppTest {

    /** An empty first name saves nothing; a named, male patient is saved for the record, put on it at the server, and returned. */
    @Test
    public void savePatientOfRecord() {
        repositoryLogIn("13900000039");
        androidx.lifecycle.LiveData<app.api.Result<com.fentatec.ekg.data.model.Record>> upload = app.api.UserRepository
                .getInstance(com.fentatec.ekg.ui.base.ViewModelFactory.repositoryProvider).uploadRecord(new com.fentatec.ekg.data.model.Record());
        // An observer keeps the LiveData active while the test waits for the upload result.
        upload.observeForever(r -> { });
        waitUntil(() -> upload.getValue() != null);
        String recordId = ((app.api.Result.Success<com.fentatec.ekg.data.model.Record>) upload.getValue()).getData().getId();
        Patient given = new Patient();
        given.setRecordId(recordId);
        given.setBirthday(315532800000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class)
                .putExtra("data", given).putExtra("requestCode", 1);
        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etFirstName)).setText("  ");
        // A first name of only spaces counts as empty, so the save leaves the activity open.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save));
        waitUntil(() -> true);
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.etFirstName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.etLastName)).setText("Lee");
        activity.findViewById(R.id.rbMale).performClick();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save));
        // A valid save finishes the activity with RESULT_OK once the server call returns.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The local row is found by the record id set on the patient passed in.
        Patient saved = LitePal.where("recordId = ?", recordId).findFirst(Patient.class);
        assertEquals("Ann", saved.getFirstName());
        // Checking the male radio button stores gender 1.
        assertEquals(1, saved.getGender());
        // The server's record now holds the patient under "patient", with the same first name.
        assertEquals("Ann", server.record(recordId).getAsJsonObject("patient").get("firstName").getAsString());
    }
}
