/*
 * A plain holder filled field by field through its setters. Only the permission type can be read
 * back through it, so a caller that needs another value must keep its own copy.
 */
package com.samsung.android.game.gos.data;

import com.samsung.android.game.gos.gpp.RinglogPermissionHandler;

/**
 * A detached copy of a PerfDataPermissionRO row, with its ordinals read back as enums.
 */
public class PerfPermissionData {
    private String pkgName;
    /**
     * Holds the enum itself, not the stored ordinal, so the caller converts the ordinal before
     * calling the setter.
     */
    private RinglogPermissionHandler.PERM_POLICY permPolicy;
    private RinglogPermissionHandler.PERM_TYPES permType;
    private String paramListCsv;
    private String lastHandshakeTime;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPermPolicy(RinglogPermissionHandler.PERM_POLICY permPolicy) {
        this.permPolicy = permPolicy;
    }

    public RinglogPermissionHandler.PERM_TYPES getPermType() {
        return permType;
    }

    public void setPermType(RinglogPermissionHandler.PERM_TYPES permType) {
        this.permType = permType;
    }

    public void setParamListCsv(String paramListCsv) {
        this.paramListCsv = paramListCsv;
    }

    public void setLastHandshakeTime(String lastHandshakeTime) {
        this.lastHandshakeTime = lastHandshakeTime;
    }
}
