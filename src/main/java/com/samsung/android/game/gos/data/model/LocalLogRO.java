/*
 * Realm-stored log entry with a numeric timestamp, a time string, a tag and a message, all set
 * through setters after the empty constructor.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.RealmObject;

public class LocalLogRO extends RealmObject
{
    /**
     * Field name used in Realm queries on timeStamp.
     */
    public static final String FIELD_NAME_TIME_STAMP = "timeStamp";

    /**
     * There is no primary key, so identical entries are stored as separate rows.
     */
    private long timeStamp;
    private String time;
    private String tag;
    private String msg;

    public LocalLogRO()
    {
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
