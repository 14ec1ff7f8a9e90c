package com.lanbevan.gui.utils;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.lanbevan.gui.ValueHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

import javax.swing.SwingUtilities;

/**
 * Copies files between an SFTP server and a local cache folder.
 */
public class SftpUtils {

    /**
     * Downloads the file of an "sftp:" url into the cache folder (download true), or uploads the
     * cached copy back to the server (download false); see FtpUtils.download. The user comes
     * from the url or the arguments (else the local user); the password from the url or the
     * arguments, else the key ~/.ssh/id_rsa is used.
     */
    public static void download(String url, String user, String password, String cacheRoot, boolean download,
            ValueHolder localPath, ActionListener listener) {
        String local = FtpUtils.cachePathOf(url, cacheRoot);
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
            name = System.getProperty("user.name");
        }
        Session session = null;
        try {
            JSch jsch = new JSch();
            File key = new File(System.getProperty("user.home"), ".ssh" + File.separator + "id_rsa");
            if ((pass == null || pass.isEmpty()) && key.exists()) {
                jsch.addIdentity(key.getPath());
            }
            session = jsch.getSession(name, uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 22);
            if (pass != null && !pass.isEmpty()) {
                session.setPassword(pass);
            }
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(15000);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(15000);
            try {
                if (download) {
                    new File(local).getParentFile().mkdirs();
                    sftp.get(uri.getPath(), local);
                } else {
                    sftp.put(local, uri.getPath());
                }
                return true;
            } finally {
                sftp.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }
}
