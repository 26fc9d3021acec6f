/*
 * Gives callers one-line get, post, put and delete calls over a single HttpClient that the object
 * owns. JSON bodies go to the json, method and headers overload, form maps to the params overload,
 * and File arguments to the multipart uploads. Each call returns the status-checked Response or
 * throws HttpException. A token passed to the constructor is sent in the token header of every
 * request made through this instance.
 */
package cn.calnotra.com.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

import cn.calnotra.com.http.CustomMultiPartEntity.ProgressListener;

public class HttpCom {

    protected HttpClient httpclient;

    public HttpCom(){
        httpclient = new HttpClient();
    }

    public HttpCom(String token){
        httpclient = new HttpClient();
        httpclient.setToken(token);
    }

    /**
     * Sends a JSON POST with extra headers; headers may be null, which adds no extra headers.
     */
    public Response post(String url, JSONObject json, Map<String, String> headers) throws HttpException {
        return httpclient.httpRequest(url, json, HttpPost.METHOD_NAME, headers);
    }

    public Response post(String url, JSONObject json) throws HttpException {
        return httpclient.httpRequest(url, json, HttpPost.METHOD_NAME, null);
    }

    /**
     * Sends params as a UTF-8 form body with only the default headers.
     */
    public Response post(String url, Map<String, String> params) throws HttpException {
        return httpclient.httpRequest(url, HttpPost.METHOD_NAME, params);
    }

    /**
     * Multipart upload with headers and a listener that CustomMultiPartEntity receives; the
     * headers map may be null.
     */
    public Response post(String url, File file, HashMap<String, String> headers, ProgressListener mProgressListener) throws HttpException {
        return httpclient.httpRequest(url, file, headers, mProgressListener);
    }

    public Response post(String url, File file) throws HttpException {
        return httpclient.httpRequest(url, file, null);
    }

    /**
     * fileName is forwarded to HttpClient, and simbaNum goes out as both the acc_nbr and acc-nbr
     * headers.
     */
    public Response post(String url, File file, long simbaNum, String fileName) throws HttpException {
        return httpclient.httpRequest(url, file, simbaNum, fileName, null);
    }

    /**
     * A GET has no body, so any query parameters must already be part of url.
     */
    public Response get(String url, Map<String, String> headers) throws HttpException {
        return httpclient.httpRequest(url, null, HttpGet.METHOD_NAME, headers);
    }

    public Response get(String url) throws HttpException {
        return httpclient.httpRequest(url, null, HttpGet.METHOD_NAME, null);
    }

    public Response put(String url, JSONObject json, Map<String, String> headers) throws HttpException {
        return httpclient.httpRequest(url, json, HttpPut.METHOD_NAME, headers);
    }

    public Response put(String url, JSONObject json) throws HttpException {
        return httpclient.httpRequest(url, json, HttpPut.METHOD_NAME, null);
    }

    /**
     * DELETE never carries a body, because createMethod ignores json for it.
     */
    public Response delete(String url, Map<String, String> headers) throws HttpException {
        return httpclient.httpRequest(url, null, HttpDelete.METHOD_NAME, headers);
    }
}
