package app.vod.core.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;
import cn.jaldera.vod.bean.StartBean;

import com.blankj.utilcode.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The home page's ad card: the start config's home ad page, shown only while it is switched on
 * and has a page.
 */
public class AdBinder extends ItemViewBinder<StartBean.Ad, AdBinder.AdHolder> {
    @NonNull
    @Override
    public AdHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AdHolder(inflater.inflate(R.layout.item_home_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdHolder holder, @NonNull StartBean.Ad ad) {
        if (ad.getStatus() != 0 && !StringUtils.isEmpty(ad.getDescription())) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.webView.loadHtml(ad.getDescription());
        } else {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.getLayoutParams().height = 0;
        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public final AdWebView webView;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.awv_home_ad);
        }
    }
}
