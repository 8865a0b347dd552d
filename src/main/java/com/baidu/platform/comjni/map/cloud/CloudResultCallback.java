package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * Ties one request to its result type. A network error maps to -3, and any other failure maps to
 * 1.
 */
class CloudResultCallback extends HttpClient.ProtoResultCallback
{
  final CloudCenter cloudCenter;

  /** The kind of request this answers, kept apart from the next request's. */
  final int resultType;

  CloudResultCallback(CloudCenter cloudCenter, int resultType)
  {
    this.cloudCenter = cloudCenter;
    this.resultType = resultType;
  }

  @Override
  public void onFailed(HttpClient.HttpStateError error)
  {
    if (error == HttpClient.HttpStateError.NETWORK_ERROR)
      this.cloudCenter.notifyResult(this.resultType, -3);
    else
      this.cloudCenter.notifyResult(this.resultType, 1);
  }

  @Override
  public void onSuccess(String response)
  {
    // The raw body is stored on the center before dispatch.
    this.cloudCenter.response = response;

    // When already on the main thread the body is handled inline; otherwise it is posted, so the
    // listener always runs on the main thread.
    if (this.cloudCenter.isMainThread()) {
      this.cloudCenter.handleResponse(this.resultType, response);
      return;
    }
    // Deliver the response on the main thread
    this.cloudCenter.handler.post(new ResponseDispatcher(this, response));
  }
}
