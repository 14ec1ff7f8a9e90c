package com.lanbevan.gui.utils;

import com.lanbevan.gui.ValueHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.swing.SwingUtilities;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Copies files between an FTP server and a local cache folder.
 */
public class FtpUtils {

    /** Local copy of an "ftp://host[:port]/path" file: cacheRoot/host/path. */
    public static String cachePathOf(String url, String cacheRoot) {
        URI uri = URI.create(url);
        return cacheRoot + uri.getHost() + uri.getPath().replace('/', File.separatorChar);
    }

    /**
     * Downloads the file of an "ftp:" url into the cache folder (download true), or uploads the
     * cached copy back to the server (download false). The local path is put in localPath at
     * once; the transfer runs in the background, and the listener then hears "ok" or "fail"
     * with the local path as source. User and password come from the url or the arguments;
     * empty means anonymous.
     */
    public static void download(String url, String user, String password, String cacheRoot, boolean download,
            ValueHolder localPath, ActionListener listener) {
        String local = cachePathOf(url, cacheRoot);
        localPath.setValue(local);
        SystemUtils.threadPool.execute(() -> {
            boolean ok = transfer(url, user, password, local, download);
            if (listener != null) {
                SwingUtilities.invokeLater(() -> listener.actionPerformed(new ActionEvent(local, 0, ok ? "ok" : "fail")));
            }
        });
    }

    static boolean transfer(String url, String user, String password, String local, boolean download) {
        URI uri = URI.create(url);
        String name = user;
        String pass = password;
        if (uri.getUserInfo() != null) {
            String[] info = uri.getUserInfo().split(":", 2);
            name = info[0];
            pass = info.length > 1 ? info[1] : "";
        }
        if (name == null || name.isEmpty()) {
            name = "anonymous";
            pass = "anonymous@";
        }
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 21);
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(name, pass)) {
                return false;
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            if (download) {
                File file = new File(local);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    return ftp.retrieveFile(uri.getPath(), out);
                }
            }
            try (InputStream in = new FileInputStream(local)) {
                return ftp.storeFile(uri.getPath(), in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (ftp.isConnected()) {
                    ftp.logout();
                    ftp.disconnect();
                }
            } catch (Exception e) {
                // the transfer result stands
            }
        }
    }
}
