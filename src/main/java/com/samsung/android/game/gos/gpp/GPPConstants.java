/*
 * Plain public-field holders for one ring-log session: its id and its data time range in
 * milliseconds.
 */
package com.samsung.android.game.gos.gpp;

public class GPPConstants {

    public static class SessionWrapper {
        public int id;
        public SessionInfo info;
    }

    public static class SessionInfo {
        public long data_start_ms;
        public long data_end_ms;
    }
}
