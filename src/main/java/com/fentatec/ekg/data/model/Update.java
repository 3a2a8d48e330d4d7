/*
 * Carries one update description: type, version string, memo, file name and size, each read
 * through a getter, plus a mustUpgrade flag stored alongside them.
 */
package com.fentatec.ekg.data.model;

public class Update {
    private String type;
    private String version;
    private String memo;
    private String fileName;
    private long size;
    private boolean mustUpgrade; // goes on to SUpdate in UserViewModel.checkSelfUpgrade

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getMemo() {
        return memo;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }
}
