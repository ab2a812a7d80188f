package com.soldarex.transport.transaction;

/**
 * Listener for event triggered by the TranstionClient
 * <br/>
 *
 *
 */
public interface TransactionListener {

    /**
     * imdp success response.
     */
    int T_SuccessResponse = 0;
    /**
     * imdp time out
     */
    int T_Timeout = 1;
    /**
     * imdp failure response.
     */
    int T_FailureResponse = 2;

    /**
     * success response process
     *
     * @param trans
     * @param response
     */
    public void onTransSuccessResponse(ClientTransaction trans, HttpResponse2 response);

    /**
     * failure response process.
     *
     * @param trans
     * @param response
     */
    public void onTransFailureResponse(ClientTransaction trans, HttpResponse2 response);

    /**
     * time out process.
     *
     * @param trans
     */
    public void onTransTimeout(ClientTransaction trans);

}
