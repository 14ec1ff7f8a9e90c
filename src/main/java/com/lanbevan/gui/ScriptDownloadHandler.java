/*
 * Receives a remote script configuration over OkHttp, parses the body as strict INI text and
 * registers its scripts with ScriptRegistry. Relative paths resolve against the local script
 * directory, and the download URL serves as the file key. A failed call is only cancelled, so no
 * scripts are added.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.IniReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;

final class ScriptDownloadHandler implements Callback {

    final String scriptPath;

    ScriptDownloadHandler(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        call.cancel();
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
        String data = response.body().string();
        try {

            IniReader reader = new IniReader(true);
            reader.setStrict(true);
            // getBytes uses the platform default charset.
            reader.load(new ByteArrayInputStream(data.getBytes()));
            ScriptRegistry.parseScriptConfig(reader, ScriptRegistry.scriptDir, scriptPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }
}
