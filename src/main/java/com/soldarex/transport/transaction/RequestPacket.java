/*
 * Mutable description of one HTTP request, as SslHttpProvider reads it: URL, Authorization token,
 * method, an optional raw body or multipart params and files, a byte range, custom headers, a
 * response length limit and a cancel flag. By default a packet is a POST with no range and no
 * caching, and its limit is taken from Limits.maxContentLength. A caller configures one, hands it
 * to a ClientTransaction or a provider, and may call cancel to end the body read loop early.
 */
package com.soldarex.transport.transaction;

import com.soldarex.transport.Limits;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * <br/>
 * Represents an IMDP request
 */
public class RequestPacket {

    /**
     * Raw POST body, used when multipart is off; set directly or through setRequestBody.
     */
    private byte[] bodyBytes;
    private byte[] result;
    private Map<String,String> params;
    private Map<String,String> files;
    private String url;
    private boolean useMultipart;
    private String token;
    private String uid;
    private String accept;
    private String contentType;
    private String contentDisposition;
    private String contentRange;
    private boolean useCache;
    private String userAgent;
    private boolean connectionAlive;
    private long start;
    private long end;
    /**
     * Upper bound in bytes on an accepted Content-Length; a longer response comes back as 413.
     */
    private int maxContentLength;
    private OperationPacket requestBody;
    /**
     * False by default, so a new packet is a POST until setMethodGet is called.
     */
    private boolean methodGet;
    private boolean rangeRequested;

    /**
     * Checked by the provider between reads; once set it is never cleared.
     */
    private boolean cancelled;

    /**
     * Created on the first setCustomProperty call; null means no extra headers.
     */
    private Map<String,String> customProperties;

    public RequestPacket(String url, String token, String uid) {
        this.url = url;
        this.token = token;
        this.uid = uid;
        // Copies the current static value, so a later change to Limits.maxContentLength leaves
        // existing packets unchanged.
        this.setMaxContentLength(Limits.maxContentLength);
    }



    public void setResult(byte[] result){
        this.result = result;
    }

    public byte[] getResult(){
        return this.result;
    }

    public OperationPacket getRequestBody() {
        return requestBody;
    }

    /**
     * Converts to bytes once, now, using the platform default charset. Later changes to the
     * OperationPacket are not reflected, and passing null keeps any earlier body bytes.
     */
    public void setRequestBody(OperationPacket requestBody) {
        this.requestBody = requestBody;
        if(requestBody != null) {
            this.bodyBytes = requestBody.toBytes();
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getFiles() {
        return files;
    }

    public void setFiles(Map<String, String> files) {
        this.files = files;
    }

    public boolean isUseMultipart() {
        return useMultipart;
    }

    public void setUseMultipart(boolean useMultipart) {
        this.useMultipart = useMultipart;
    }

    public void setBody(byte[] body){
        this.bodyBytes = body;
    }

    public byte[] getBody(){
        return  this.bodyBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public String getContentRange() {
        return contentRange;
    }

    public void setContentRange(String contentRange) {
        this.contentRange = contentRange;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean isConnectionAlive() {
        return connectionAlive;
    }

    public void setConnectionAlive(boolean connectionAlive) {
        this.connectionAlive = connectionAlive;
    }

    /**
     * Turns on the Range header built from start and end; without it, start and end are ignored.
     */
    public void setSetRange(boolean setRange){this.rangeRequested = setRange;}

    public boolean isSetRange(){return this.rangeRequested;}

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    /**
     * Inclusive end offset in the Range header; 0 or less means to the end of the resource.
     */
    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public void setMaxContentLength(int length){this.maxContentLength = length;}

    public int getMaxContentLength(){return this.maxContentLength;}

    public void setMethodPost(){this.methodGet  = false;}
    public void setMethodGet(){this.methodGet = true;}
    public boolean isMethodPost(){return !this.methodGet;}
    public boolean isMethodGet(){return this.methodGet;}

    /**
     * Copies only url, token and uid; method, body, params, files, range, headers and cancel state
     * return to their defaults, and the limit is read again from Limits.
     */
    public RequestPacket clone(){
        return new RequestPacket(url, token, uid);
    }


    /**
     * A repeated key replaces the earlier value.
     */
    public void setCustomProperty(String key, String value){
        if(this.customProperties == null) {
            this.customProperties = new HashMap<>(5);
        }
        this.customProperties.put(key,value);
    }

    /**
     * Uses addRequestProperty, so each value is added alongside any header of the same name
     * already set on the connection.
     */
    public void putCustomPropertiesTo(HttpURLConnection connection){
        if(this.customProperties != null){
            for(Map.Entry<String,String> entry : this.customProperties.entrySet()){
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public void cancel(){
        this.cancelled = true;
    }

    public boolean isCancelled(){
        return this.cancelled;
    }


    public String toString() {
        return "[token]" + token + "[uid]" + uid + "[url]" + url;
    }
}
