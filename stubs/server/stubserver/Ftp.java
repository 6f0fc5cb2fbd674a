/*
 * Stand-in for the ECG servers the app talks to (not the real service): the institutions' FTP
 * server (utils/FtpUitl uploads there), Apache FtpServer on port 21. Each institution registered
 * with the stand-in has an FTP user whose writable home is a folder under a temporary root.
 */
package stubserver;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Ftp {

    final File root;
    private final Map<String, BaseUser> users = new ConcurrentHashMap<>();
    /** Files whose upload has finished. */
    private final Set<File> uploaded = ConcurrentHashMap.newKeySet();

    Ftp() throws IOException {
        root = Files.createTempDirectory("ecg-stub-ftp").toFile();
    }

    void start(int port) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        NativeFileSystemFactory fs = new NativeFileSystemFactory();
        fs.setCreateHome(true);
        factory.setFileSystem(fs);
        factory.setUserManager(new Users());
        factory.setFtplets(Collections.singletonMap("uploads", new DefaultFtplet() {
            @Override
            public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException {
                Object physical = session.getFileSystemView().getFile(request.getArgument()).getPhysicalFile();
                if (physical instanceof File) {
                    uploaded.add(((File) physical).getAbsoluteFile());
                }
                return FtpletResult.DEFAULT;
            }
        }));
        FtpServer server = factory.createServer();
        server.start();
    }

    void addUser(String name, String password) {
        BaseUser u = new BaseUser();
        u.setName(name);
        u.setPassword(password);
        File home = new File(root, name);
        home.mkdirs();
        u.setHomeDirectory(home.getAbsolutePath());
        List<Authority> auth = new ArrayList<>();
        auth.add(new WritePermission());
        auth.add(new ConcurrentLoginPermission(0, 0));
        u.setAuthorities(auth);
        users.put(name, u);
    }

    /** Paths (from the user's home) and sizes of the files that user has finished uploading. */
    List<String> files(String user) {
        List<String> out = new ArrayList<>();
        File home = new File(root, user);
        collect(home, home, out);
        return out;
    }

    private void collect(File home, File dir, List<String> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) {
                collect(home, f, out);
            } else if (uploaded.contains(f.getAbsoluteFile())) {
                out.add(home.toURI().relativize(f.toURI()).getPath() + "\t" + f.length());
            }
        }
    }

    private final class Users implements UserManager {
        @Override
        public User getUserByName(String name) {
            return users.get(name);
        }

        @Override
        public String[] getAllUserNames() {
            return users.keySet().toArray(new String[0]);
        }

        @Override
        public void delete(String name) {
            users.remove(name);
        }

        @Override
        public void save(User user) {
        }

        @Override
        public boolean doesExist(String name) {
            return users.containsKey(name);
        }

        @Override
        public User authenticate(Authentication a) throws AuthenticationFailedException {
            if (a instanceof UsernamePasswordAuthentication) {
                UsernamePasswordAuthentication up = (UsernamePasswordAuthentication) a;
                BaseUser u = users.get(up.getUsername());
                if (u != null && u.getPassword().equals(up.getPassword())) {
                    return u;
                }
            }
            throw new AuthenticationFailedException("用户名或密码错误");
        }

        @Override
        public String getAdminName() {
            return "";
        }

        @Override
        public boolean isAdmin(String name) {
            return false;
        }
    }
}
