// Stand-in for the download manager library (which can't be had here): the manager. It downloads
// over HTTP on its own threads, in as many ranged parts as the configured downloader asks for, keeps
// its records in SQLite, and calls back and tells its listeners on the main thread. Its methods are
// called on the main thread.
package e4;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import core.DownloadManager;
import model.DownloadStatus;
import n4.e_2;
import n4.n_2;

public class g_2 extends DownloadManager {
    public static final class a_2 {
        public static final a_2 a = new a_2();
        private final Map<String, g_2> managers = new HashMap<>();

        // The manager of the configuration's namespace, made on first use in this application.
        public synchronized g_2 a(h_2 config) {
            g_2 manager = managers.get(config.namespace);
            if (manager == null || manager.config.context != config.context) {
                manager = new g_2(config);
                managers.put(config.namespace, manager);
            }
            return manager;
        }
    }

    private final h_2 config;
    private final SQLiteDatabase db;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Map<Integer, f4.c_2> downloads = new LinkedHashMap<>();
    private final Map<Integer, Job> running = new HashMap<>();

    private g_2(h_2 config) {
        this.config = config;
        if (config.notifications != null) {
            listeners.add(config.notifications);
        }
        db = new SQLiteOpenHelper(config.context, config.namespace + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Priority, headers, group and tag are not kept here, so after a restart every
                // download comes back with priority 0, unlike the library, which keeps the whole
                // record of a download.
                db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, file TEXT,"
                        + " status INTEGER, downloaded INTEGER, total INTEGER, created INTEGER, extras TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        try (Cursor cursor = db.query("downloads", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                f4.c_2 download = new f4.c_2();
                download.b = cursor.getInt(0);
                download.R(config.namespace);
                download.W(cursor.getString(1));
                download.P(cursor.getString(2));
                DownloadStatus status = DownloadStatus.values()[cursor.getInt(3)];
                // One that the end of the last process cut off starts again where its parts end.
                download.U(status == DownloadStatus.DOWNLOADING ? DownloadStatus.QUEUED : status);
                download.i = cursor.getLong(4);
                download.j = cursor.getLong(5);
                download.n = cursor.getLong(6);
                download.O(new n4.f_2(fromJson(cursor.getString(7))));
                downloads.put(download.b, download);
            }
        }
        main.post(this::startNext);
    }

    // Enqueues the request; ok hears the new download, err why it was refused.
    public void n(s_2 request, n_2<? super c_2> ok, n_2<? super f_2> err) {
        try {
            new URL(request.url);
        } catch (MalformedURLException e) {
            post(err, new f_2(e));
            return;
        }
        f4.c_2 download = new f4.c_2();
        download.R(config.namespace);
        download.W(request.url);
        download.P(request.file);
        if (request.extras != null) {
            download.O(request.extras);
        }
        download.n = System.currentTimeMillis();
        download.U(DownloadStatus.QUEUED);
        save(download);
        downloads.put(download.b, download);
        post(ok, download);
        changed(download);
        startNext();
    }

    // All downloads, oldest first.
    public void j(n_2<? super List<c_2>> func) {
        post(func, new ArrayList<>(downloads.values()));
    }

    // Stops the download and deletes its file and its record.
    public void p(int id, n_2<? super c_2> ok, n_2<? super f_2> err) {
        f4.c_2 download = downloads.get(id);
        if (download == null) {
            post(err, new f_2(new IllegalArgumentException("No download with id " + id)));
            return;
        }
        stop(download);
        File file = new File(download.B());
        if (file.exists() && !file.delete()) {
            post(err, new f_2(new IOException("Cannot delete " + file)));
            return;
        }
        deleteParts(id);
        db.delete("downloads", "id = ?", new String[]{String.valueOf(id)});
        downloads.remove(id);
        download.U(DownloadStatus.DELETED);
        post(ok, download);
        changed(download);
        startNext();
    }

    // Moves the file of a finished download to file.
    public void m(int id, String file, n_2<? super c_2> ok, n_2<? super f_2> err) {
        f4.c_2 download = downloads.get(id);
        File target = new File(file);
        if (download == null || download.G() != DownloadStatus.COMPLETED) {
            post(err, new f_2(new IllegalStateException("Only a finished download can be renamed")));
        } else if (target.exists() || !new File(download.B()).renameTo(target)) {
            post(err, new f_2(new IOException("Cannot rename to " + target.getName())));
        } else {
            download.P(file);
            save(download);
            post(ok, download);
            changed(download);
        }
    }

    @Override
    public void pause(int id) {
        f4.c_2 download = downloads.get(id);
        if (download != null && (download.G() == DownloadStatus.QUEUED || download.G() == DownloadStatus.DOWNLOADING)) {
            stop(download);
            download.speed = 0;
            download.U(DownloadStatus.PAUSED);
            save(download);
            changed(download);
            startNext();
        }
    }

    @Override
    public void resume(int id) {
        f4.c_2 download = downloads.get(id);
        if (download != null && download.G() == DownloadStatus.PAUSED) {
            queue(download);
        }
    }

    @Override
    public void retry(int id) {
        f4.c_2 download = downloads.get(id);
        if (download != null && (download.G() == DownloadStatus.FAILED || download.G() == DownloadStatus.CANCELLED)) {
            queue(download);
        }
    }

    private void queue(f4.c_2 download) {
        download.U(DownloadStatus.QUEUED);
        download.M(null);
        save(download);
        changed(download);
        startNext();
    }

    // Starts queued downloads up to the limit: the highest priority first, then the oldest.
    private void startNext() {
        while (running.size() < config.concurrentLimit) {
            f4.c_2 next = null;
            for (f4.c_2 download : downloads.values()) {
                if (download.G() == DownloadStatus.QUEUED && (next == null || download.l() > next.l())) {
                    next = download;
                }
            }
            if (next == null) {
                return;
            }
            Job job = new Job(next.b, next.j(), new File(next.B()));
            running.put(next.b, job);
            next.U(DownloadStatus.DOWNLOADING);
            save(next);
            changed(next);
            threads.execute(job);
        }
    }

    private void stop(f4.c_2 download) {
        Job job = running.remove(download.b);
        if (job != null) {
            job.stopped = true;
        }
    }

    // Called on the main thread by a job that is still the download's.
    private void progress(Job job, long total, long done, long speed) {
        if (running.get(job.id) == job) {
            f4.c_2 download = downloads.get(job.id);
            download.j = total;
            download.i = done;
            download.speed = speed;
            save(download);
            changed(download);
        }
    }

    private void finished(Job job, Exception error) {
        if (running.get(job.id) != job) {
            return;
        }
        running.remove(job.id);
        f4.c_2 download = downloads.get(job.id);
        download.speed = 0;
        if (error == null) {
            download.i = download.j = job.file.length();
            download.U(DownloadStatus.COMPLETED);
        } else {
            config.logger.error("Download " + job.id + " failed", error);
            download.M(new f_2(error));
            download.U(DownloadStatus.FAILED);
        }
        save(download);
        changed(download);
        startNext();
    }

    private void changed(f4.c_2 download) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onChanged(download);
        }
    }

    private <T> void post(n_2<? super T> callback, T value) {
        main.post(() -> callback.a(value));
    }

    private void save(f4.c_2 download) {
        ContentValues values = new ContentValues();
        values.put("url", download.j());
        values.put("file", download.B());
        values.put("status", download.G().ordinal());
        values.put("downloaded", download.t());
        values.put("total", download.i());
        values.put("created", download.n);
        values.put("extras", new JSONObject(download.q().values).toString());
        if (download.b == 0) {
            // The id is the record's row number here, unlike the library, where a request's id is
            // made from its url and file, so the same url and file enqueued twice give two
            // downloads here.
            download.b = (int) db.insert("downloads", null, values);
        } else {
            db.update("downloads", values, "id = ?", new String[]{String.valueOf(download.b)});
        }
    }

    private Map<String, String> fromJson(String json) {
        Map<String, String> values = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            config.logger.error("Unreadable extras", e);
        }
        return values;
    }

    private void deleteParts(int id) {
        for (File part : config.storage.part(id, 0).getParentFile().listFiles((dir, name) -> name.startsWith(id + "."))) {
            part.delete();
        }
    }

    // Downloads one file on a worker thread, its parts on threads of their own.
    private final class Job implements Runnable {
        final int id;
        final String url;
        final File file;
        final AtomicLong done = new AtomicLong();
        volatile boolean stopped;

        Job(int id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            try {
                e_2 http = config.downloader;
                // The download's request headers are never sent here, unlike the library, which
                // sends them with each request for the download.
                HttpURLConnection first = http.open(new e_2.c_2(url, 0, -1), "GET");
                long total = first.getContentLengthLong();
                e_2.c_2 whole = new e_2.c_2(url, 0, total - 1);
                EnumSet<e_2.a_2> types = "bytes".equals(first.getHeaderField("Accept-Ranges"))
                        ? EnumSet.allOf(e_2.a_2.class) : EnumSet.of(e_2.a_2.SEQUENTIAL);
                // A null count from the downloader gives one part here, unlike the library, which
                // chooses the number of parts itself when the type is PARALLEL and the downloader
                // gives no count.
                Integer parts = total > 0 && http.U(whole, types) == e_2.a_2.PARALLEL ? http.i(whole, total) : null;
                int count = parts != null ? parts : 1;
                // A single part that starts at 0 reads the answer to the first request.
                HttpURLConnection open = count == 1 && (total < 0 || config.storage.part(id, 0).length() == 0) ? first : null;
                if (open == null) {
                    first.disconnect();
                }
                List<Future<?>> futures = new ArrayList<>();
                long lastDone = 0;
                for (int index = 0; index < count; index++) {
                    long from = total * index / count;
                    long to = total < 0 ? -1 : total * (index + 1) / count - 1;
                    File part = config.storage.part(id, index);
                    // The bytes a part already holds count for progress, not for speed.
                    lastDone += total < 0 ? 0 : part.length();
                    futures.add(threads.submit(() -> {
                        fetch(part, from, to, total, open);
                        return null;
                    }));
                }
                long last = System.currentTimeMillis();
                main.post(() -> progress(this, total, done.get(), 0));
                for (Future<?> future : futures) {
                    while (true) {
                        try {
                            future.get(config.progressInterval, TimeUnit.MILLISECONDS);
                            break;
                        } catch (TimeoutException e) {
                            long now = System.currentTimeMillis();
                            long bytes = done.get();
                            long speed = (bytes - lastDone) * 1000 / Math.max(1, now - last);
                            last = now;
                            lastDone = bytes;
                            main.post(() -> progress(this, total, bytes, speed));
                        }
                    }
                }
                if (stopped) {
                    return;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int index = 0; index < count; index++) {
                        Files.copy(config.storage.part(id, index).toPath(), out);
                    }
                }
                deleteParts(id);
                main.post(() -> finished(this, null));
            } catch (Exception e) {
                stopped = true;
                main.post(() -> finished(this, e));
            }
        }

        // Appends the bytes from..to (to -1: to the end) to part, after those it already holds.
        private void fetch(File part, long from, long to, long total, HttpURLConnection open) throws IOException {
            if (total < 0) {
                part.delete();
            }
            long have = part.length();
            done.addAndGet(have);
            if (to >= 0 && from + have > to) {
                return;
            }
            HttpURLConnection connection = open != null ? open : config.downloader.open(new e_2.c_2(url, from + have, to), "GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && (from + have > 0 || to < total - 1)) {
                connection.disconnect();
                throw new IOException("The server sends no ranges of " + url);
            }
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, true)) {
                // A part that was stopped while it waited for bytes writes none of them.
                for (int read; (read = in.read(buffer)) != -1 && !stopped; ) {
                    out.write(buffer, 0, read);
                    done.addAndGet(read);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
