/*
 * Abstract base for message bodies that refer to a file, holding its name, local and remote
 * locations and a secret, plus download state kept out of Java serialization.
 */
package com.galdetec.saleassistant.entity.im;

public abstract class FileMessageBody extends MessageBody {

    /**
     * Both fields are transient, so Java serialization skips them.
     */
    public transient UploadListener downloadCallback = null;
    public transient boolean downloaded = false;

    /**
     * If the download has already finished, the callback is completed at once with progress 100
     * and success and is not stored. Otherwise it replaces any stored callback. cb must not be
     * null when downloaded is true.
     */
    public void setDownloadCallback(UploadListener cb){
        if(downloaded) {
            cb.onProgress(100, null);
            cb.onSuccess();
        }else{
            this.downloadCallback = cb;
        }
    }

    String fileName = null;
    String localUrl = null;
    String remoteUrl = null;
    String secret = null;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }
}
