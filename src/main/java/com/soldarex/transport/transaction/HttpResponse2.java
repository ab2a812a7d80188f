/*
 * Holds the result of one request: a status code and raw body bytes, plus optional metadata fields
 * with plain getters and setters. SslHttpProvider fills only the code and the body, and sets its
 * own 413 or 503 in place of a server reply.
 */
package com.soldarex.transport.transaction;

/*  从服务器返回之前的请求的结果
 *
 */
public class HttpResponse2 {
    int httpResponseCode;
    String date;
    String server;
    String contentType;
    long contentLength;
    boolean cacheControl;
    boolean connection;
    long fileSize;
    long start;
    long end;

    /**
     * Null when no body was read, as for non-2xx codes, an unknown length or a failure.
     */
    byte[] body;

    public HttpResponse2(){

    }
    /**
     * Leaves the code at 0 and the body null.
     */
    public HttpResponse2(String date, long contentLength){
        this.date = date;
        this.contentLength = contentLength;
    }

    /**
     * 获取http response code
     * @return
     */
    public int getHttpResponseCode(){
        return  this.httpResponseCode;
    }

    public void setHttpResponseCode(int code){
        this.httpResponseCode = code;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(boolean cacheControl) {
        this.cacheControl = cacheControl;
    }

    public boolean isConnection() {
        return connection;
    }

    public void setConnection(boolean connection) {
        this.connection = connection;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Copies the first length bytes into a new array, so later changes to the source do not show
     * here; a length above body.length throws ArrayIndexOutOfBoundsException.
     */
    public void setBody(byte[] body, int length){
        this.body = new byte[length];
        System.arraycopy(body,0, this.body, 0, length);
    }

    /**
     * The format is code|body|, for example "200|ok|", or "503||" when there is no body; the bytes
     * are decoded with the platform default charset.
     */
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(this.httpResponseCode).append("|");
        if(this.body != null) builder.append(new String(this.body));
        builder.append("|");
        return  builder.toString();
    }

}
