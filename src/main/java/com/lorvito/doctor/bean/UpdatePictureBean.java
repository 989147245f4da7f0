/*
 * Record of a file id, url and int sequence; only url and sequence have setters, so fileId keeps
 * whatever value it was first given.
 */
package com.lorvito.doctor.bean;

public class UpdatePictureBean {
    private String fileId;
    private String fileUrl;
    /**
     * fileSeq is a primitive int, so it is 0 when never set.
     */
    private int fileSeq;

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFileSeq() {
        return fileSeq;
    }

    public void setFileSeq(int fileSeq) {
        this.fileSeq = fileSeq;
    }
}
