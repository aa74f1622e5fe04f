/*
 * Runs JsonDataAsyncTask against a local HTTPS stub of the YouTube Data API and checks both
 * playlist paging and search parsing. The test creates a temporary PKCS12 key pair with keytool
 * and serves the stub with it. It points the JVM trust store at the same file so the task's HTTPS
 * connections accept the self-signed certificate. Each task instance runs once, so every request
 * gets a new anonymous subclass, while the one request object is reused with its channel changed.
 * The finally block clears the trust properties, stops the stub and deletes the key file.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import youtubedata.YouTubeDataStub;

/**
 * JsonDataAsyncTask speaks only HTTPS: the stub serves it with a throwaway self-signed key that
 * this run trusts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class JsonDataAsyncTaskTest {

    @Test
    public void parsesPlaylistAndSearchPagesOverHttps() throws Exception {
        File keyStore = File.createTempFile("stub", ".p12");
        // createTempFile leaves an empty file, which keytool does not accept as an existing
        // keystore; deleting it keeps only a unique, unused path.
        keyStore.delete();
        // The CN and SAN name localhost, the host the certificate must match; it is valid for 2
        // days and protected by the password used below.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        // A zero exit code means the keystore file was written.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Serving needs only the key managers, so the trust managers and random source are left as
        // defaults.
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which getRootUrl then reports.
        YouTubeDataStub https = YouTubeDataStub.start(0, new File("stubs/youtube-catalogue.json"), ssl);
        // Set after the stub starts and before any task runs, so connections that use the default
        // SSL setup trust the stub's certificate.
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            // An empty anonymous subclass; the braces are needed to create an instance.
            JsonDataAsyncTask task = new JsonDataAsyncTask() {
            };
            // Points the task at the stub's root instead of the real API host.
            task.baseUrl = https.getRootUrl() + "youtube/v3";
            ChannelModel channel = new ChannelModel();
            channel.setSource(DataSourceType.Playlist);
            channel.setChannel("PLnewslive");
            VideoListRequest request = new VideoListRequest();
            request.setChannel(channel);

            // get waits up to 30 seconds. The newslive playlist holds more than one page, so 5
            // items come back along with the next page key CURSOR5.
            VideoListModel page = task.execute(request).get(30, TimeUnit.SECONDS);
            assertEquals(5, page.size());
            assertEquals("nl01", page.get(0).getId());
            assertEquals("News bulletin 1", page.get(0).getTitle());
            assertEquals("CURSOR5", page.getNextPageKey());

            JsonDataAsyncTask onePage = new JsonDataAsyncTask() {
            };
            onePage.baseUrl = task.baseUrl;
            channel.setChannel("PLcricket");
            // The cricket playlist fits in a single page, so its second item is the last and no
            // next page key is set.
            VideoListModel lastPage = onePage.execute(request).get(30, TimeUnit.SECONDS);
            assertEquals(2, lastPage.size());
            assertEquals("ck02", lastPage.get(1).getId());
            assertNull(lastPage.getNextPageKey());

            // search results name their video in id/videoId, newest first
            JsonDataAsyncTask search = new JsonDataAsyncTask() {
            };
            search.baseUrl = task.baseUrl;
            // With a Search source, the channel value is sent as the search query.
            channel.setSource(DataSourceType.Search);
            channel.setChannel("bulletin");
            VideoListModel found = search.execute(request).get(30, TimeUnit.SECONDS);
            assertEquals(5, found.size());
            assertEquals("nl08", found.get(0).getId());
            assertEquals("News bulletin 8", found.get(0).getTitle());
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            https.stop();
            keyStore.delete();
        }
    }
}
