/*
 * Process-wide crash logger: init installs the singleton as the default uncaught-exception handler
 * and records the application and a log directory. On an uncaught exception the stack trace is
 * written to a timestamped text file before the process exits.
 */
package com.cyvadex.rongcloud.chat.base;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;

import java.io.File;
import java.io.PrintWriter;

public class CrashException implements Thread.UncaughtExceptionHandler {

    private String mPath;

    EAApplication context;


    private CrashException() {
    }

    private static CrashException instance;

    public static synchronized CrashException getInstance() {
        if (instance == null)
            instance = new CrashException();
        return instance;
    }

    /**
     * context must be the EAApplication instance or the cast throws; crashes before this call are
     * not logged here.
     */
    public void init(Context context, String path) {
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = (EAApplication) context;
        mPath = path;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (instance != null) {
            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            try {
                File path = new File(mPath);
                if (!path.exists()) {
                    // mkdir creates only the last directory, so the parent of mPath must already
                    // exist for the log to be written.
                    path.mkdir();
                }
                String timestamp = getCurrentTime();
                File file = new File(mPath + "/" + timestamp + ".txt");
                String head = timestamp + "-->";
                ex.printStackTrace();
                // PrintWriter truncates an existing file, so two crashes within the same second
                // overwrite each other's log.
                PrintWriter pw = new PrintWriter(file);
                pw.print(head);
                ex.printStackTrace(pw);
                pw.flush();
                pw.close();
                // The process exits after the log is written. If writing fails, the trace is
                // printed and the process exits as well.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(0);
            }
        }
    }

    public String getCurrentTime() {
        Time time = new Time();
        time.setToNow();
        // Time.month is zero-based, hence the +1; fields are not zero-padded, so minute 7 appears
        // as 7 and file names do not sort by time.
        return new StringBuilder().append(time.year).append("_").append(time.month + 1).append("_").append(time.monthDay).append("_").append(time.hour).append("_").append(time.minute).append("_").append(time.second).toString();
    }

}
