package com.lanbevan.gui;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class LoadOkCallback implements HttpCallback {

    final ActionListener listener;

    LoadOkCallback(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        call.cancel();
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response)
            throws IOException {
        String str = response.body().string();
        ActionEvent event = new ActionEvent(str, 0, "load_ok");
        listener.actionPerformed(event);
    }
}
