package cn.jaldera.vod.ui.notice;

import androidx.annotation.NonNull;

import app.vod.core.api.UserApi;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.MessageBean;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.ui.user.PagedListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's messages, newest first, from the backend: those sent to everyone and those sent
 * to this user.
 */
public class MessageCenterActivity extends PagedListActivity<MessageBean> {
    @Override
    protected int getTitleRes() {
        return R.string.message_title;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.message_empty;
    }

    @Override
    protected Observable<BaseResult<Page<MessageBean>>> request(int page, int limit) {
        return ServiceLocator.INSTANCE.create(UserApi.class).getMessageList(String.valueOf(page), String.valueOf(limit));
    }

    @Override
    protected BaseQuickAdapter<MessageBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MessageBean bean) {
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_content, bean.getContent());
                holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(bean.getTime() * 1000)));
            }
        };
    }
}
