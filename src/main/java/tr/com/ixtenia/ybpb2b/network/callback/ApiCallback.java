/*
 * Declares three outcome callbacks: a YBPApi result, a Throwable failure and an error text.
 */
package tr.com.ixtenia.ybpb2b.network.callback;

import tr.com.ixtenia.ybpb2b.datawork.YBPApi;

/**
 * Receives the outcome of MenuActivity.loadActionPrices.
 */
public interface ApiCallback {
    void onApiResult(YBPApi result);

    void onFailure(Throwable t);

    void onError(String error);
}
