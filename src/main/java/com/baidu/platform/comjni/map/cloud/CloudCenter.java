/*
 * Sends cloud search, detail search and reverse geocode requests through an asynchronous HTTP
 * client, and hands each reply to one registered CloudListener. Each public request method sets
 * resultType and appendToken. buildUrl then appends the auth token, phone info and a signature,
 * and doRequest passes the URL to a CloudResultCallback tagged with that result type. The callback
 * calls back into handleResponse for a body or into notifyResult for a failure. Both of those call
 * the listener while holding lock, which setCloudListener also takes.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCenter implements ICloudCenter  {
  
  /**
   * Guards listener. setCloudListener writes it under this lock and every callback into it runs
   * under the same lock, so swapping the listener waits for any delivery in progress.
   */
  protected final Lock lock = new ReentrantLock();
  
  private CloudListener listener;
  
  /**
   * Holds 10001 for search, 10002 for detail search or 10003 for reverse geocode. It is copied
   * into each callback when the request is sent, so a reply stays matched to its own request kind
   * even if a later request changes this field.
   */
  private int resultType;
  
  /**
   * Only reverseGeoCode leaves this true; search and detailSearch clear it before building their
   * URL.
   */
  private boolean appendToken = true;
  
  /**
   * Nothing in this class changes it, so every URL built here gets a sign parameter.
   */
  private boolean appendSign = true;
  
  private AsyncHttpClient httpClient = new AsyncHttpClient();
  
  Handler handler = new Handler(Looper.getMainLooper());
  
  /**
   * Holds the last successful response body, which the callback stores before the body is handled.
   */
  String response;

  /**
   * Reports an error code together with an empty result object of the kind named by resultType;
   * any other type is ignored. Codes used in this package are -4 for a missing auth token, -3 for
   * a network failure, and 1 for other failures or a body that is not JSON.
   */
  void notifyResult(int resultType, int errorCode) {
    switch (resultType) {
      case 10001:
        CloudSearchResult searchResult = new CloudSearchResult();
        this.lock.lock();
        try {
          this.listener.onGetSearchResult(searchResult, errorCode);
        } finally {
          this.lock.unlock();
        }
        break;
      case 10002:
        DetailSearchResult detailResult = new DetailSearchResult();
        this.lock.lock();

        try {
          this.listener.onGetDetailSearchResult(detailResult, errorCode);
        } finally {
          this.lock.unlock();
        }
        break;
      case 10003:
        CloudRgcResult rgcResult = new CloudRgcResult();
        this.lock.lock();

        try {
          this.listener.onGetCloudRgcResult(rgcResult, errorCode);
        } finally {
          this.lock.unlock();
        }
        break;
    }
  }
  
  /**
   * The callback uses this to choose between handling a reply in place and posting it to handler.
   */
  final boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }
  
  /**
   * A null URL starts no request and returns false; buildUrl returns null for empty input or a
   * missing token. Otherwise the request starts asynchronously, and true only means it was sent,
   * not that it succeeded.
   */
  private boolean doRequest(String url) {
    if (url == null) {
      return false;
    }

    this.httpClient.get(url, new CloudResultCallback(this, this.resultType));

    return true;
  }

  private String buildUrl(String url) {
    if ((url == null) || (url.equals(""))) {
      return null;
    }
    String authToken = HttpClient.getAuthToken();
    // With no token, the listener gets -4 right here on the calling thread, and the null result
    // makes the request method return false.
    if (authToken == null) {
      notifyResult(this.resultType, -4);
      return null;
    }

    if (this.appendToken) {
      url = url + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
    }

    url = url + HttpClient.getPhoneInfo();

    if (this.appendSign) {
      // The signature covers the whole encoded query built so far, including the token and phone
      // info, so anything appended after this step would not be signed.
      String query = Uri.parse(url).buildUpon().build().getEncodedQuery();
      String sign = AppMD5.getSignMD5String(query);
      url = url + "&sign=" + sign;
    }

    return url;
  }

  /**
   * A body that is not valid JSON is reported as error 1. If filling the result object fails
   * partway, the partly filled result is still delivered with whatever status it holds at that
   * point.
   */
  final void handleResponse(int resultType, String response) {
    JSONObject data;
    try {
      data = new JSONObject(response);
    } catch (JSONException e) {
      e.printStackTrace();
      notifyResult(resultType, 1);
      return;
    }

    switch (resultType) {
      case 10001:
        CloudSearchResult searchResult = new CloudSearchResult();
        try {
          searchResult.parseFromJSON(data);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        this.lock.lock();
        try {
          this.listener.onGetSearchResult(searchResult, searchResult.status);
        } finally {
          this.lock.unlock();
        }
        break;
      case 10002:
    	DetailSearchResult detailResult = new DetailSearchResult();
        try {
        	detailResult.parseFromJSON(data);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        this.lock.lock();
        try {
          this.listener.onGetDetailSearchResult(detailResult, detailResult.status);
        } finally {
          this.lock.unlock();
        }
        break;
      case 10003:
    	CloudRgcResult rgcResult = new CloudRgcResult();
        try {
        	rgcResult.parseFromJSON(data);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        this.lock.lock();
        try {
          this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
        } finally {
          this.lock.unlock();
        }
        break;
      // Unknown result types reach no listener method at all.
      default:
        return;
    }
  }

  /**
   * Takes the same lock as the deliveries, so the new listener is used from the next delivery
   * onward.
   */
  @Override
  public void setCloudListener(CloudListener listener)
  {
    this.lock.lock();
    this.listener = listener;
    this.lock.unlock();
  }

  @Override
  public boolean search(String url)
  {
    // Both fields must be set before buildUrl runs, because it reads them; the same order holds in
    // the other two request methods.
    this.resultType = 10001;
    this.appendToken = false;
    return doRequest(buildUrl(url));
  }

  @Override
  public boolean detailSearch(String url)
  {
    this.resultType = 10002;
    this.appendToken = false;
    return doRequest(buildUrl(url));
  }

  @Override
  public boolean reverseGeoCode(String url)
  {
    this.resultType = 10003;
    this.appendToken = true;
    return doRequest(buildUrl(url));
  }
}
