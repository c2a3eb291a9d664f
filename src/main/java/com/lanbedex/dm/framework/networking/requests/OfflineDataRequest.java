/*
 * Holds a listener, a progress bar and an optional config JSON for an offline data load that a
 * subclass defines. Execute stores the JSON, or null for the no-argument form, and then calls
 * sendRequest, which reads it back through getConfigJSON.
 */
package com.lanbedex.dm.framework.networking.requests;

import android.widget.ProgressBar;

import org.json.JSONObject;

public abstract class OfflineDataRequest {

  public interface OfflineDataRequestListener {
    void onRequestComplete(final boolean success);

    void onDataLoaded();
  }

  private OfflineDataRequestListener listener;
  private JSONObject configJSON;
  private ProgressBar progressBar;

  public OfflineDataRequest() {}

  public void execute() {
    execute(null);
  }

  protected OfflineDataRequestListener getListener() {
    return listener;
  }

  /**
   * The JSON is stored before sending, so getConfigJSON already returns this value inside
   * sendRequest.
   */
  public void execute(final JSONObject configJSON) {
    this.configJSON = configJSON;
    sendRequest(progressBar);
  }

  public void setListener(final OfflineDataRequestListener listener) {
    this.listener = listener;
  }

  public void setProgressBar(final ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  protected JSONObject getConfigJSON() {
    return configJSON;
  }

  protected abstract void sendRequest(ProgressBar progressBar);

  public abstract void cancel();
}
