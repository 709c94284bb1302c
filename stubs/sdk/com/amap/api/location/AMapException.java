// Stand-in for the AMap location SDK: the error of a fix; error code 0 means OK.
package com.amap.api.location;

public class AMapException extends Exception {

    private final int errorCode;

    public AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
