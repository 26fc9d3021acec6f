package com.android.volley.thrift;

/**
 * A Thrift request that timed out.
 */
public class ThriftTimeoutException extends ThriftException {
}
