/*
 * Holds one attachment's index, size, extension and file name as plain strings; size is text, so
 * callers must parse it, and each getter returns null until its setter has been called.
 */
package com.galdetec.saleassistant.entity.im;

public class AttachmentInfo {
    private String attachIndex;
    private String size;
    private String ext;
    private String filename;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAttachIndex() {
        return attachIndex;
    }

    public void setAttachIndex(String attachIndex) {
        this.attachIndex = attachIndex;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
