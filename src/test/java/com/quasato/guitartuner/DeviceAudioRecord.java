package com.quasato.guitartuner;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test-only stand-in for the device's microphone: it reports a device's small minimum buffer
 * (Robolectric's own is a quarter second, more than the engines copy), refuses refusedRate the way
 * a device does, and blocking reads deliver a sine of frequency Hz in real time.
 */
@Implements(AudioRecord.class)
public class DeviceAudioRecord {
    static final int MIN_BUFFER = 1024;
    static volatile double frequency;
    static volatile double amplitude = 1000;
    static volatile int refusedRate;

    @RealObject
    private AudioRecord realRecord;
    private long position;

    static void reset() {
        frequency = 0;
        amplitude = 1000;
        refusedRate = 0;
    }

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate == refusedRate ? AudioRecord.ERROR_BAD_VALUE : MIN_BUFFER;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
        int rate = realRecord.getSampleRate();
        for (int i = 0; i < size; i++, position++) {
            data[offset + i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * frequency * position / rate));
        }
        try {
            Thread.sleep(1000L * size / rate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
