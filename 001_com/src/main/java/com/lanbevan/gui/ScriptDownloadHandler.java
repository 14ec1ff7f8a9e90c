package com.lanbevan.gui;

import com.ini.reader.IniReader;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

final class ScriptDownloadHandler implements HttpCallback {

    final String scriptPath;

    ScriptDownloadHandler(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        call.cancel();
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response)
            throws IOException {
        String data = response.body().string();
        try {

            IniReader reader = new IniReader(true);
            reader.setStrict(true);
            reader.load(new ByteArrayInputStream(data.getBytes()));
            ScriptRegistry.parseScriptConfig(reader, ScriptRegistry.scriptDir, scriptPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }
}
