/*
 * Adapts special topics for an AdapterView. getView inflates specialtopic_item only when no view
 * is given to reuse, keeps a TopicHolder in that view's tag, and on each call fills the cover, the
 * name and the info text with two decoded substrings removed. The adapter keeps the very list
 * passed to the constructor and changes it in place through clear and replaceItems, so the
 * caller's list changes as well. setItems pairs replaceItems with notifyDataSetChanged.
 */
package app.ui.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.SpecialtTopicBean;

import app.util2.MediaUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
    /**
     * Seven encoded chars: entries 0 to 2 and entries 3 to 6 are the two substrings stripped from
     * each topic's info.
     */
    private static short[] encoded = { -31144, -31212, -31142, -22911, -22894, -22835, -22909 };

    public List<SpecialtTopicBean> topics;
    public Context context;
    public LayoutInflater inflater;


    public TopicAdapter(Context context, List<SpecialtTopicBean> topics) {
        this.topics = topics;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the shared list itself, not a copy, and then refreshes the view.
     */
    public void clear() {
        topics.clear();
        notifyDataSetChanged();
    }

    // An empty list leaves the current items in place
    public void replaceItems(List<SpecialtTopicBean> cards) {
        // A null argument throws here. This method does not notify the view, which is why setItems
        // calls notifyDataSetChanged after it.
        if (!cards.isEmpty()) {
            topics.clear();
            for (int i = 0; i < cards.size(); i++) {
                topics.add(cards.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across replaceItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialtTopicBean topic = topics.get(position);
        TopicHolder holder;
        if (convertView == null) {
            // Inflating without a parent drops the layout params set on the root element in
            // specialtopic_item.
            convertView = inflater.inflate(R.layout.specialtopic_item, null);
            holder = new TopicHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.topic_cover);
            holder.name = (TextView) convertView.findViewById(R.id.topic_name);
            holder.info = (TextView) convertView.findViewById(R.id.topic_info);
            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }
        MediaUtils.loadImageWithGlide(context, holder.cover, topic.getTopicCover(), R.drawable.topica);
        holder.name.setText(topic.getTopicName());
        String info = topic.getTopicInfo();
        // Every occurrence of the first decoded string is removed, then every occurrence of the
        // second. A null topic info throws here.
        String info2 = info.replace(decode(0, 3, -31132), "").replace(decode(3, 7, -22851), "");
        holder.info.setText(info2);
        return convertView;
    }

    public void setItems(List<SpecialtTopicBean> topics) {
        replaceItems(topics);
        notifyDataSetChanged();
    }

    // XOR-decodes the slice [offset, size) of the encoded table with key i
    private static String decode(int offset, int size, int i) {
        // Builds size - offset chars, each being encoded[offset + x] XOR i; the calls here produce
        // three and four chars.
        char[] arr_c = new char[size - offset];
        for(int x = 0; x < (size - offset); x++) {
            arr_c[x] = (char) (encoded[offset + x] ^ i);
        }
        return new String(arr_c);
    }

    /**
     * Inner, non-static class; getView fills its three views once per inflated item view.
     */
    public class TopicHolder {
        public TextView info;
        public ImageView cover;
        public TextView name;
    }

}
