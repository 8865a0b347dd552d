package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class CloudResultCallback extends HttpClient.ProtoResultCallback
{
  final CloudCenter cloudCenter;

  CloudResultCallback(CloudCenter cloudCenter)
  {
    this.cloudCenter = cloudCenter;
  }

  @Override
  public void onFailed(HttpClient.HttpStateError error)
  {
    if (error == HttpClient.HttpStateError.NETWORK_ERROR)
      this.cloudCenter.notifyResult(-3);
    else
      this.cloudCenter.notifyResult(1);
  }

  @Override
  public void onSuccess(String response)
  {
    this.cloudCenter.response = response;

    if (this.cloudCenter.isMainThread()) {
      this.cloudCenter.handleResponse(response);
      return;
    }
    // Deliver the response on the main thread
    this.cloudCenter.handler.post(new ResponseDispatcher(this, response));
  }
}
