/*
 * Pairs a URL with a local file, a total length, a current length and an integer status. The URL
 * can be set only through the full constructor. The file, both lengths and the status have
 * setters, so they can change after construction.
 */
package com.fentatec.ekg.data.model;

import java.io.File;

public class FileProgress {
    private String url;
    private File file;
    private long fileLength;
    private long currentLength;
    private int status;

    /**
     * With this constructor url stays null for good, because it has no setter.
     */
    public FileProgress() {
    }

    public FileProgress(String url, File file, long fileLength, long currentLength, int status) {
        this.url = url;
        this.file = file;
        this.fileLength = fileLength;
        this.currentLength = currentLength;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
