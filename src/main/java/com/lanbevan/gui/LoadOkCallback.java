/*
 * Adapts an OkHttp callback to an ActionListener. A successful body becomes the source of a
 * "load_ok" event, while a network failure or a non-success status reaches the listener as a null
 * event.
 */
package com.lanbevan.gui;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class LoadOkCallback implements Callback {

    final ActionListener listener;

    LoadOkCallback(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        call.cancel();
        listener.actionPerformed(null);
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            listener.actionPerformed(null);
            return;
        }
        // string() reads the whole body and closes it; callers cast the event source back to
        // String.
        String str = response.body().string();
        ActionEvent event = new ActionEvent(str, 0, "load_ok");
        listener.actionPerformed(event);
    }
}
