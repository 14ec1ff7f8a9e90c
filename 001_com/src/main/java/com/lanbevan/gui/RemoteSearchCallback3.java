package com.lanbevan.gui;

import com.lanbevan.gui.RemoteCodeSearch.RemoteSearchResult;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Parses a remote search reply and reports the path of the first hit.
 */
final class RemoteSearchCallback3 implements f.h_2 {
    final ActionListener listener;

    RemoteSearchCallback3(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(f.g_2 call, IOException e) {
        call.a();
    }

    @Override
    public void onResponse(f.g_2 call, f.V res) throws IOException {
        String json = res.e().e();
        com.a.a.c.y mapper = new com.a.a.c.y();
        RemoteSearchResult r;
        try {
            r = mapper.a(json, RemoteSearchResult.class);
        } catch (com.a.a.b.i e) {
            return;
        }
        String msg = r.getSearchDemo();
        // A non-empty search demo text also ends the search without a callback.
        if (msg != null && !msg.isEmpty())
            return;
        // Only the first result is used. Zero results produce no callback.
        if (r.getResultcount().intValue() > 0) {
            String path = r.getResults()[0].getPath();
            // The event source carries the found path, and the command is "onResponse_ok".
            ActionEvent reloadEvent = new ActionEvent(path, 0, "onResponse_ok");
            SwingUtilities.invokeLater(new SearchEventRunnable(this, reloadEvent));
        }
    }
}
