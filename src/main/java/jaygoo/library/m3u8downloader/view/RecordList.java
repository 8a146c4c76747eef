package jaygoo.library.m3u8downloader.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.jaldera.vod.R;

/**
 * A tab of the downloads screen: a list of download records. reload() reads the records again; the
 * downloads screen calls it whenever the records change.
 */
abstract class RecordList<T> extends Fragment {
    final List<T> items = new ArrayList<>();
    private RecyclerView list;
    private TextView empty;

    abstract RecyclerView.Adapter<?> rows();

    abstract List<T> load();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m3u8_fragment_download_list, container, false);
        list = view.findViewById(R.id.m3u8_list);
        empty = view.findViewById(R.id.m3u8_empty);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(rows());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /** Reads the records again. */
    public void reload() {
        if (list == null || getContext() == null) {
            return;
        }
        List<T> records = load();
        items.clear();
        if (records != null) {
            items.addAll(records);
        }
        list.getAdapter().notifyDataSetChanged();
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
