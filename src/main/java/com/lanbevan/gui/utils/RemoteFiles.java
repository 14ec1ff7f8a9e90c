package com.lanbevan.gui.utils;

import com.lanbevan.gui.ProjectManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Web access: open a page in the desktop browser, read a URL as text, download a URL to a file.
 * Timeouts are in seconds; 0 or less keeps OkHttp's defaults.
 */
public class RemoteFiles {

    static final OkHttpClient client = new OkHttpClient();

    static OkHttpClient clientFor(long timeoutSeconds) {
        if (timeoutSeconds <= 0) {
            return client;
        }
        return client.newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
    }

    static boolean isHttp(String url) {
        String u = url.toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    /**
     * Opens url in the desktop browser (xdg-open when Java has no desktop support).
     */
    public static void openInBrowser(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body of url as UTF-8 text, or null when it cannot be read (also for an HTTP error).
     */
    public static String fetchText(String url, long timeoutSeconds) {
        try (InputStream in = open(url, timeoutSeconds)) {
            if (in == null) {
                return null;
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads url to path (folders are created). Returns false on failure.
     */
    public static boolean downloadFileSync(String url, String path, long timeoutSeconds) {
        try (InputStream in = open(url, timeoutSeconds)) {
            if (in == null) {
                return false;
            }
            File f = new File(path);
            if (f.getAbsoluteFile().getParentFile() != null) {
                f.getAbsoluteFile().getParentFile().mkdirs();
            }
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static InputStream open(String url, long timeoutSeconds) throws IOException {
        if (!isHttp(url)) {
            return new URL(url).openStream();
        }
        Response response = clientFor(timeoutSeconds).newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            return null;
        }
        return response.body().byteStream();
    }

    /**
     * Local copy of a downloaded URL: "_netfile/host/path" in the project's remote source cache.
     */
    static String localPathFor(String url) {
        String rest = url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
        int q = rest.indexOf('?');
        if (q >= 0) {
            rest = rest.substring(0, q);
        }
        return ProjectManager.getCurrentProject().remoteSourceDir() + "_netfile" + File.separator
                + rest.replace('/', File.separatorChar);
    }

    /**
     * Downloads url in the background into the project's cache, then tells listener on the event
     * thread: command "Success" with the local path as source, or "Failed" with the URL.
     */
    public static void downloadRemoteFile(final String url, final ActionListener listener) {
        final String path = localPathFor(url);
        if (!isHttp(url)) {
            SystemUtils.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    tell(listener, downloadFileSync(url, path, -1L), url, path);
                }
            });
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                tell(listener, false, url, path);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        File f = new File(path);
                        f.getParentFile().mkdirs();
                        Files.copy(r.body().byteStream(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                tell(listener, ok, url, path);
            }
        });
    }

    static void tell(final ActionListener listener, final boolean ok, final String url, final String path) {
        if (listener == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                listener.actionPerformed(new ActionEvent(ok ? path : url, 0, ok ? "Success" : "Failed"));
            }
        });
    }
}
