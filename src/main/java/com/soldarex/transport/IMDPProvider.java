package com.soldarex.transport;

import com.soldarex.timeout.Logger;
import com.soldarex.transport.transaction.HttpResponse2;
import com.soldarex.transport.transaction.RequestPacket;

/**
 * Implementations send the packet, block until the server replies or fails, and report the outcome
 * as an HttpResponse2.
 */
public interface IMDPProvider {

    /**
     * 获取日志信息
     */
    Logger getLog();
    /**
     * send request to the server address that the RequestPacket specified and wait for
     * response from the middle-ware server.
     * <br/>
     * @param request RequestPacket to be sending
     * @return HttpResponse2
     */
    HttpResponse2 sendRequest(RequestPacket request);
}
