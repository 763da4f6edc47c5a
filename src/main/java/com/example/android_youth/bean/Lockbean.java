/*
 * Reply whose data holds a lock status number, a lock date string and a list of begin and end
 * periods.
 */
package com.example.android_youth.bean;

import java.util.List;

public class Lockbean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PeriodsBean> periods;
        private String lockDate;
        private int lockStatus;

        public List<PeriodsBean> getPeriods() {
            return periods;
        }

        public String getLockDate() {
            return lockDate;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public static class PeriodsBean {
            /**
             * Begin and end stay as unparsed strings, so any ordering or comparison of periods is
             * up to the caller.
             */
            private String begin;
            private String end;

            public String getBegin() {
                return begin;
            }

            public String getEnd() {
                return end;
            }
        }
    }
}
