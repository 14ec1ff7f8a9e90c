/*
 * Callback of a remote search request. It parses the JSON answer and, when there is a hit and no
 * demo message, posts an "onResponse_ok" event to the Swing event thread whose source is the first
 * hit's path.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchResult;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.SwingUtilities;

final class RemoteTargetSearchCallback implements okhttp3.Callback {
    final ActionListener listener;

    RemoteTargetSearchCallback(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // A failed request is cancelled and nothing is posted.
        call.cancel();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response res) throws IOException {
        String json = res.body().string();
        com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();
        RemoteSearchResult r;
        try {
            r = mapper.readValue(json, RemoteSearchResult.class);
        } catch (com.fasterxml.jackson.core.JsonParseException e) {
            // An answer that is not valid JSON is dropped.
            return;
        }
        String msg = r.getSearchDemo();
        // A non-empty demo message ends here, as with no hit.
        if (msg != null && !msg.isEmpty())
            return;
        if (r.getResultcount().intValue() > 0) {
            String path = r.getResults()[0].getPath();
            // The path travels as the event's source, for example "/proj/src/A.java" from
            // results[0].
            ActionEvent reloadEvent = new ActionEvent(path, 0, "onResponse_ok");
            SwingUtilities.invokeLater(new SearchEventRunnable(this, reloadEvent));
        }
    }
}
