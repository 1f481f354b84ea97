// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.bean.ErrorLogBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** Keeps an error log: one line per error in rp_error.log in java.io.tmpdir (the app's cache dir on Android). */
public class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    public ErrorLogBean createObject(String key, String url, String time, String message) {
        return new ErrorLogBean(key, url, time, message);
    }

    public synchronized void writeObjectToFile(ErrorLogBean errorLog) {
        File file = new File(System.getProperty("java.io.tmpdir"), "rp_error.log");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(errorLog.toString().replace('\n', ' ') + "\n");
        } catch (IOException e) {
            // the log is best effort: an unwritable file loses the line
        }
    }
}
