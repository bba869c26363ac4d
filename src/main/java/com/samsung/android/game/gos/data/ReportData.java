package com.samsung.android.game.gos.data;

/**
 * One stored report as handed out by ReportDAO.
 */
public class ReportData {
    private long mId;
    private String mTag;
    private String mMsg;

    public ReportData(long id, String tag, String msg) {
        mId = id;
        mTag = tag;
        mMsg = msg;
    }

    public long getId() {
        return mId;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * Byte length of the message in the default charset, 0 for a null message.
     */
    public int getSize() {
        return mMsg != null ? mMsg.getBytes().length : 0;
    }
}
