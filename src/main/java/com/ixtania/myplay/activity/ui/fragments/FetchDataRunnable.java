/*
 * Loads content from a URL on behalf of a SearchFragment and hands the result back on the UI
 * thread. run builds a cache-enabled BucketLoader for the fragment's context and device and
 * requests fullUrl with an expected status of 200. It then posts a LoadResultRunnable carrying the
 * loader and the loaded map through runOnUiThread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.network.request.BucketLoader;
import com.ixtania.myplay.activity.api.ApiRequest;

import java.util.Map;

class FetchDataRunnable implements Runnable {
    final SearchFragment fragment;
    final String device;
    final String fullUrl;

    FetchDataRunnable(
            final SearchFragment fragment,
            final String device,
            final String fullUrl) {
        this.fragment = fragment;
        this.device = device;
        this.fullUrl = fullUrl;
    }


    public void run() {
        try{
            BucketLoader bucketLoader = new BucketLoader(this.fragment.context,this.device);
            bucketLoader.setCacheEnabled(true);
            ApiRequest.ContentRequest contentRequest = new ApiRequest.ContentRequest();
            contentRequest.url = this.fullUrl;
            contentRequest.statusCode = 200;
            Map<String, Object> load = bucketLoader.load(contentRequest);
            this.fragment.getActivity().runOnUiThread(new LoadResultRunnable(this, bucketLoader, load));
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
