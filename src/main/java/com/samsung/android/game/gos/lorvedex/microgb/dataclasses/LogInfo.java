/*
 * Holds one log's name, its attached Summary and three flags (checked, read, synced), all reached
 * through plain accessors.
 */
package com.samsung.android.game.gos.lorvedex.microgb.dataclasses;

public class LogInfo {
        private String mLogName;
        /**
         * Null until setSummary is called, so getSummary can return null for a fresh entry.
         */
        private Summary mSummary;
        /**
         * Not set by the constructor, so each new entry starts unchecked.
         */
        private boolean mChecked;
        private boolean mLogRead;
        private boolean mLogSynced;

        public LogInfo(String logName, boolean logRead, boolean logSynced)
        {
            this.mLogName = logName;
            this.mLogRead = logRead;
            this.mLogSynced = logSynced;
        }

        public String getLogName() {
            return mLogName;
        }

        public boolean getLogRead() {
            return mLogRead;
        }

        public void setSummary(Summary sum)
        {
            this.mSummary = sum;
        }

        public Summary getSummary()
        {
            return this.mSummary;
        }

        public void setChecked(boolean val){
            this.mChecked = val;
        }

        public boolean getChecked() {
            return this.mChecked;
        }

        public void setLogRead(boolean val) {this.mLogRead = val; }

        public boolean getLogSynced() {
            return this.mLogSynced;
        }

        public void setLogSynced(boolean val) {this.mLogSynced = val; }
}
