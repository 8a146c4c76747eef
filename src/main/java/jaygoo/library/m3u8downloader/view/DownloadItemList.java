package jaygoo.library.m3u8downloader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.download.ActionHandler;
import app.download.DownloadQueue;
import app.download.ResultCallback;
import app.download.model.CompletedTask;
import app.download.task.DownloadTaskUtils;
import app.download.util.PlaylistHelper;
import cn.jaldera.vod.R;

/**
 * The finished downloads: name, size and file of each, with delete. reload() reads the records
 * again (RecordList).
 */
public class DownloadItemList extends RecordList<CompletedTask> {
    private final Rows rows = new Rows();

    @Override
    RecyclerView.Adapter<?> rows() {
        return rows;
    }

    @Override
    List<CompletedTask> load() {
        return DownloadTaskUtils.getAllCompleted();
    }

    /** The merged file of a finished download. */
    public static File fileOf(CompletedTask task) {
        return ActionHandler.mergedFile(new File(PlaylistHelper.getCachePath(task.getUrl())), ActionHandler.OUTPUT_NAME);
    }

    void delete(CompletedTask task) {
        DownloadTaskUtils.removeFinished(task.getUrl());
        DownloadQueue.getInstance().deleteFileAsync2(task.getUrl(), new ResultCallback() {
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

    private final class Rows extends RecyclerView.Adapter<Row> {
        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.m3u8_item_downloaded, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            final CompletedTask task = items.get(position);
            row.name.setText(task.getName() != null ? task.getName() : task.getUrl());
            row.size.setText(task.getSize() != null ? task.getSize() : "");
            row.file.setText(fileOf(task).getName());
            row.delete.setOnClickListener(v -> delete(task));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class Row extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final TextView file;
        final Button delete;

        Row(View view) {
            super(view);
            name = view.findViewById(R.id.m3u8_name);
            size = view.findViewById(R.id.m3u8_size);
            file = view.findViewById(R.id.m3u8_file);
            delete = view.findViewById(R.id.m3u8_delete);
        }
    }
}
