/*
 * Wraps a configuration call that a subclass defines. Callers set an optional listener and
 * progress bar, then call execute. The subclass's sendRequest receives one shared ServerResponse,
 * which passes the HTTPResult to whichever listener is set when the response arrives.
 */
package com.lanbedex.dm.framework.networking.requests;

import android.widget.ProgressBar;

import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

public abstract class ConfigurationRequest {

  private ConfigurationRequestListener listener;
  private ProgressBar progressBar;
  private final LanbedexSharedPreferences sharedPreferences;

  /**
   * The listener field is read only when the response arrives, so setting or clearing it after
   * execute still decides delivery. With no listener, the result is dropped.
   */
  private final ServerResponse response =
      new ServerResponse() {
        @Override
        public void onServerResponse(final HTTPResult result) {
          if (listener != null) {
            listener.onRequestComplete(result);
          }
        }
      };

  public ConfigurationRequest(final LanbedexSharedPreferences sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  public interface ConfigurationRequestListener {
    void onRequestComplete(HTTPResult result);
  }

  public void execute() {
    sendRequest(response, progressBar);
  }

  public void setListener(final ConfigurationRequestListener listener) {
    this.listener = listener;
  }

  public void setProgressBar(final ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  protected abstract void sendRequest(final ServerResponse response, ProgressBar progressBar);
}
