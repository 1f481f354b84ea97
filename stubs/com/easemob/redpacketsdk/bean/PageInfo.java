// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.bean;

/** The page a records answer covers: records from offset up to (not including) length. */
public class PageInfo {
    public int offset;
    public int length;

    public PageInfo(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
