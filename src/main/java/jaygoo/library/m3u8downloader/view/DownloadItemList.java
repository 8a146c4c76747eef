package jaygoo.library.m3u8downloader.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.ActionHandler;
import app.download.DownloadQueue;
import app.download.ResultCallback;
import app.download.model.CompletedTask;
import app.download.task.DownloadTaskUtils;
import app.download.util.PlaylistHelper;
import cn.jaldera.vod.R;

/**
 * The finished downloads: name, size and file of each, with delete. a() reads the records
 * again; the downloads screen calls it whenever the records change.
 */
public class DownloadItemList extends Fragment {
    private RecyclerView list;
    private TextView empty;
    private final Rows rows = new Rows();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m3u8_fragment_download_list, container, false);
        list = view.findViewById(R.id.m3u8_list);
        empty = view.findViewById(R.id.m3u8_empty);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(rows);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a();
    }

    @Override
    public void onResume() {
        super.onResume();
        a();
    }

    /** Reads the finished downloads again. */
    public void a() {
        if (list == null || getContext() == null) {
            return;
        }
        List<CompletedTask> tasks = DownloadTaskUtils.getAllCompleted();
        rows.items = tasks == null ? new ArrayList<CompletedTask>() : tasks;
        rows.notifyDataSetChanged();
        empty.setVisibility(rows.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The merged file of a finished download. */
    public static File fileOf(CompletedTask task) {
        return new File(PlaylistHelper.getCachePath(task.getUrl()), ActionHandler.OUTPUT_NAME + ActionHandler.OUTPUT_EXTENSION);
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
        List<CompletedTask> items = new ArrayList<>();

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
