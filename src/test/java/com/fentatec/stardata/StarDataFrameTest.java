/*
 * Feeds raw device bytes into StarData's static parser and checks the DeviceSettings that its
 * receiver callback delivers. setUp runs before each test and installs a receiver that records the
 * settings it is given. The reply frame is built with the app's own command framing, then its
 * command byte is changed and its checksum recomputed. The tests cover a whole frame, a frame that
 * arrives in two pieces after stray bytes, and a frame with a wrong checksum, where received must
 * stay null.
 */
package com.fentatec.stardata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.protocol.frame.CommandFrames;

import com.fentatec.stardata.common.DataReceiverSample;
import com.fentatec.stardata.data.DeviceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A device frame built with the app's framing, fed through StarData and parsed by its dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class StarDataFrameTest {

    /**
     * JUnit makes a new instance for each test, so this field starts null and stays null unless a
     * frame is parsed.
     */
    private DeviceSettings received;

    @Before
    public void setUp() {
        StarData.initETCheck(false);
        StarData.setDataReceiver(new DataReceiverSample() {
            @Override
            public void onDeviceSettings(DeviceSettings deviceSettings) {
                received = deviceSettings;
            }
        });
    }

    /** The device answers with the settings frame (0x85) laid out like the app's 0x17 command. */
    private static byte[] settingsReply() {
        DeviceSettings settings = new DeviceSettings();
        settings.setChannels(2);
        settings.setPacemark(DeviceSettings.PACEMARK_ON);
        settings.setPowerFrequencyNotch(DeviceSettings.POWER_FREQUENCY_NOTCH_50HZ);
        settings.setLowerFilter(3);
        byte[] frame = CommandFrames.buildSettingsFrame(settings);
        // Byte 3 is the command, and it is turned into the reply code 0x85.
        frame[3] = (byte) 0x85;
        // The checksum is the second-to-last byte and covers every byte before it, so it must be
        // recomputed after byte 3 changes.
        frame[frame.length - 2] = CommandFrames.computeChecksum(Arrays.copyOf(frame, frame.length - 2));
        return frame;
    }

    @Test
    public void settingsFrameIsParsed() {
        StarData.putData(settingsReply());
        assertEquals(2, received.getChannels());
        assertEquals(DeviceSettings.PACEMARK_ON, received.getPacemark());
        assertEquals(DeviceSettings.POWER_FREQUENCY_NOTCH_50HZ, received.getPowerFrequencyNotch());
        assertEquals(3, received.getLowerFilter());
    }

    @Test
    public void frameSplitAcrossPacketsAfterNoiseIsParsedOnce() {
        byte[] frame = settingsReply();
        // Stray bytes arrive ahead of the frame, and the parser must skip them.
        StarData.putData(new byte[]{0x01, 0x7F, (byte) 0xF9});
        StarData.putData(Arrays.copyOfRange(frame, 0, 4));
        // The first four bytes are not a complete frame, so nothing may be delivered yet.
        assertNull(received);
        StarData.putData(Arrays.copyOfRange(frame, 4, frame.length));
        assertEquals(2, received.getChannels());
    }

    @Test
    public void frameWithWrongChecksumIsDropped() {
        byte[] frame = settingsReply();
        // Incrementing the checksum byte makes it disagree with the frame's contents.
        frame[frame.length - 2]++;
        StarData.putData(frame);
        assertNull(received);
    }
}
