// Stand-in for the MP3 recorder library (com.czt.mp3recorder.MP3Recorder): no microphone is used.
// start() creates the (empty) file at the path given, so the callers can play and upload it.
package com.czt.mp3recorder;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File file;

    public MP3Recorder(Context context, File file) {
        this.file = file;
    }

    public boolean start() throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return true;
    }

    public void pause() {
    }

    public void restart() {
    }

    /** Safe before start() and more than once. */
    public void stop() {
    }
}
