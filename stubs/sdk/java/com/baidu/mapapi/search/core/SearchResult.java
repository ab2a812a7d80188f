// Stand-in for the Baidu map SDK's SearchResult: the outcome shared by search results (here the
// geocoder's): error is NO_ERROR when the result holds an answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        /** The search ran but found nothing. */
        RESULT_NOT_FOUND,
        /** The search could not run (no geocoding service, or it failed). */
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}
