/*
 * Runs one HTTP request per load() call on a new thread. It hands the outcome to a listener
 * through a Handler bound to the main looper, so callbacks can touch views. Callers build
 * addresses by appending paths and queries to PORTAL_API.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Loads a portal address off the main thread; the answer or its Status comes back on the main thread. */
public class AsyncLoader {

    public static final String PORTAL_API = "http://portal.example/mw/api/";

    public enum Status { CONNECTION_ERROR, SERVER_ERROR }

    public interface AsyncLoaderListener {
        void asyncLoaderDidReceiveData(String data);

        void asyncLoaderDidReceiveError(Status status);
    }

    public static void load(final String url, final AsyncLoaderListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            String data;
            // The default covers a non-200 answer, which throws nothing; only an IOException turns
            // it into CONNECTION_ERROR.
            Status status = Status.SERVER_ERROR;

            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The "\\A" delimiter makes next() return the whole body as one token; an
                        // empty body becomes "" and still counts as data.
                        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                        data = scanner.hasNext() ? scanner.next() : "";
                    }
                } catch (IOException e) {
                    status = Status.CONNECTION_ERROR;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null data value marks failure. A null listener drops the outcome
                        // silently, which SendGcmParser relies on.
                        if (listener != null && data != null) {
                            listener.asyncLoaderDidReceiveData(data);
                        } else if (listener != null) {
                            listener.asyncLoaderDidReceiveError(status);
                        }
                    }
                });
            }
        }).start();
    }
}
