// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.bean;

/** One error for the log file: its key, the page, the time in ms and the message. */
public class ErrorLogBean {
    private final String key;
    private final String url;
    private final String time;
    private final String message;

    public ErrorLogBean(String key, String url, String time, String message) {
        this.key = key;
        this.url = url;
        this.time = time;
        this.message = message;
    }

    @Override
    public String toString() {
        return time + "\t" + key + "\t" + url + "\t" + message;
    }
}
