/*
 * Stand-in for the ad SDK's AdError: what a load that gets no ad answers with.
 */
package com.qq.e.comm.util;

public class AdError {

    private final String mErrorMsg;

    public AdError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return mErrorMsg;
    }

}
