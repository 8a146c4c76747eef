package jaygoo.library.m3u8downloader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.download.ActionHandler;
import app.download.DownloadQueue;
import app.download.ResultCallback;
import app.download.model.PendingTask;
import app.download.task.DownloadTaskUtils;
import cn.jaldera.vod.R;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;

/**
 * The downloads in progress: name, progress and state of each, with pause / resume and remove.
 * reload() reads the records again (RecordList).
 */
public class DownloadingItemList extends RecordList<PendingTask> {
    private final Rows rows = new Rows();

    @Override
    RecyclerView.Adapter<?> rows() {
        return rows;
    }

    @Override
    List<PendingTask> load() {
        return M3U8dbManager.getInstance(getContext()).pendingTaskDao().getAll();
    }

    static boolean isRunning(String url) {
        ActionHandler handler = DownloadQueue.getInstance().taskQueue.get(url);
        return handler != null && handler.isRunning();
    }

    void pauseOrResume(PendingTask task) {
        DownloadQueue queue = DownloadQueue.getInstance();
        if (isRunning(task.getUrl())) {
            queue.pauseTasks(Collections.singletonList(task.getUrl()));
        } else {
            queue.enqueueTask(task.getUrl(), task.getName(), null, null);
        }
        reload();
    }

    void remove(PendingTask task) {
        final String url = task.getUrl();
        DownloadQueue queue = DownloadQueue.getInstance();
        queue.pauseTasks(Collections.singletonList(url));
        queue.taskListener.onTaskRemoved(url);
        DownloadTaskUtils.removeTask(url);
        queue.deleteFileAsync(url, new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                DownloadTaskUtils.notifyChanged();
            }

            @Override
            public void onFailed() {
                DownloadTaskUtils.notifyChanged();
            }
        });
        DownloadTaskUtils.notifyChanged();
    }

    private String stateOf(PendingTask task, boolean running) {
        ActionHandler handler = DownloadQueue.getInstance().taskQueue.get(task.getUrl());
        if (running) {
            return getString(R.string.download_state_running);
        }
        if (handler != null && handler.getLastError() != null) {
            return getString(R.string.download_state_failed);
        }
        if (task.getProgress() >= 100) {
            return getString(R.string.download_state_merging);
        }
        return getString(R.string.download_state_paused);
    }

    private final class Rows extends RecyclerView.Adapter<Row> {
        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.m3u8_item_downloading, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            final PendingTask task = items.get(position);
            row.name.setText(task.getName() != null ? task.getName() : task.getUrl());
            row.progress.setText(getString(R.string.download_progress, task.getProgress()));
            row.bar.setProgress(task.getProgress());
            boolean running = isRunning(task.getUrl());
            row.state.setText(stateOf(task, running));
            row.pause.setText(running ? R.string.download_pause : R.string.download_resume);
            row.pause.setOnClickListener(v -> pauseOrResume(task));
            row.remove.setOnClickListener(v -> remove(task));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class Row extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView progress;
        final TextView state;
        final ProgressBar bar;
        final Button pause;
        final Button remove;

        Row(View view) {
            super(view);
            name = view.findViewById(R.id.m3u8_name);
            progress = view.findViewById(R.id.m3u8_progress);
            state = view.findViewById(R.id.m3u8_state);
            bar = view.findViewById(R.id.m3u8_bar);
            pause = view.findViewById(R.id.m3u8_pause);
            remove = view.findViewById(R.id.m3u8_remove);
        }
    }
}
