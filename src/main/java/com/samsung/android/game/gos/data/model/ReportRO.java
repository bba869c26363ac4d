/*
 * Realm-stored report record keyed by a numeric id, holding a tag, a message and a lorveDexMsg
 * string, each read and written through plain accessors.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ReportRO extends RealmObject {

    @PrimaryKey
    private long id;
    private String tag;
    private String msg;


    /**
     * Field-name strings that match the id and tag fields, for Realm queries that name fields as
     * strings.
     */
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_TAG = "tag";

    private String lorveDexMsg;

    /**
     * Realm needs a public no-argument constructor to create instances; other code should use the
     * id constructor so the primary key is set.
     */
    @Deprecated
    public ReportRO() {

    }

    public ReportRO(long id) {
        this.id = id;

    }

    public long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLorveDexMsg() {
        return lorveDexMsg;
    }

    public void setLorveDexMsg(String lorveDexMsg) {
        this.lorveDexMsg = lorveDexMsg;
    }
}
