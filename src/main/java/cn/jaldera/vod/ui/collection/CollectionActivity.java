package cn.jaldera.vod.ui.collection;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.config.StringTable;
import app.vod.core.api.UserApi;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.CollectionBean;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.ui.user.PagedListActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The videos the user collected, newest first, from the backend.
 */
public class CollectionActivity extends PagedListActivity<CollectionBean> {
    public static final Companion Companion = new Companion();

    @Override
    protected int getTitleRes() {
        return R.string.collection_title;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.collection_empty;
    }

    @Override
    protected Observable<BaseResult<Page<CollectionBean>>> request(int page, int limit) {
        return ServiceLocator.INSTANCE.create(UserApi.class).getCollectionList(String.valueOf(page), String.valueOf(limit));
    }

    @Override
    protected BaseQuickAdapter<CollectionBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<CollectionBean, BaseViewHolder>(R.layout.item_collection) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CollectionBean bean) {
                holder.setText(R.id.tv_name, bean.getVodName());
                holder.setText(R.id.tv_remarks, bean.getVodRemarks());
                holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(bean.getTime() * 1000)));
                Glide.with(holder.itemView).load(StringTable.defaultName + bean.getVodPic()).placeholder(R.drawable.user_tx)
                        .into((ImageView) holder.getView(R.id.iv_pic));
            }
        };
    }

    public static final class Companion {
        public void start() {
            ActivityUtils.startActivity(CollectionActivity.class);
        }
    }
}
