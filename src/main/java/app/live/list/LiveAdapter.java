/*
 * Shows live entries in a RecyclerView as a rounded cover image with a name, and decides on a tap
 * whether the entry opens directly or behind access checks. When the configured play ad has a
 * non-zero status, a user without access gets a dialog whose OK button starts LoginActivity, and a
 * user with access must pass showPayDialog first. openLive makes a final login check and then
 * starts X5WebActivity with the entry's URL and a title extra. The adapter shares one mutable list
 * with its caller: setItems and clearItems change it in place and then refresh the view.
 */
package app.live.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.LiveBean;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.play.X5WebActivity;
import cn.jaldera.vod.ui.widget.HitDialog;
import cn.jaldera.vod.utils.LoginUtils;

import app.util2.ConfigManager;

import com.blankj.utilcode.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;
import java.util.Objects;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveViewHolder> {
    /**
     * The constructor stores the caller's list reference rather than a copy, so every clear and
     * add below also changes the caller's list.
     */
    public List<LiveBean> liveList;
    public Context context;
    public LayoutInflater inflater;

    public LiveAdapter(Context mContext, List<LiveBean> liveList) {
        this.liveList = liveList;
        context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Refreshes the whole view even when setItems kept the old items because the input was empty.
     */
    public void replaceItems(List<LiveBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Empty input is ignored and the current items stay; otherwise the shared list is cleared and
     * refilled in order. A null argument throws at isEmpty.
     */
    public void setItems(List<LiveBean> mItems) {
        if (!mItems.isEmpty()) {
            liveList.clear();
            for (int i = 0; i < mItems.size(); i++) {
                liveList.add(mItems.get(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    /**
     * Empties the shared list and redraws, leaving zero rows.
     */
    public void clearItems() {
        liveList.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the three child views once per holder, so binding does no view lookups.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView coverView;
        public TextView nameView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_total);
            coverView = itemView.findViewById(R.id.live_cover);
            nameView = itemView.findViewById(R.id.live_name);
        }
    }

    @Override
    @NonNull
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.live_video_item, null);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder holder, int position) {
        LiveBean liveBean = liveList.get(position);
        // Crops to the view's shape first and then rounds all four corners with radius 20 and
        // margin 0, so the rounding applies to the cropped frame.
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));
        Glide.with(holder.itemView.getContext())
                .load(liveBean.getCover())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation))
                .into(holder.coverView);
        holder.nameView.setText(liveBean.getName());
        // A fresh listener is set on every bind and captures this row's liveBean, so a recycled
        // holder always opens its current item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            // The character table for this listener; decodeString at the end of the listener XORs
            // slices of it with a key.
            private final short[] encodedStrings = {-532, -6394, -12634, -6264, -4909, -9584, 14368, 13154, 11571,
                    18385, -16205, -7353, -12634, -6264, -30497, -12027, 8724, 11523, -2908, -7784, -2693, -4551,
                    -6815, -8353, -17843, -9138, -4537, -6815, 10875};

            @Override
            public void onClick(View v) {
                // requireNonNull throws if getStartBean returns null, so the start configuration
                // must be loaded before any row is tapped.
                StartBean.Ad ad = Objects.requireNonNull(ConfigManager.Companion.getInstance().getStartBean("")).getAds().getPlayAd();
                // A missing ad or a status of 0 skips every check and opens the entry at once.
                if (ad != null && ad.getStatus() != 0) {
                    if (!LoginUtils.isAccessAllowed(context)) {
                        // The dialog opens only for users without access; cancelling just runs the
                        // default handling and nothing opens.
                        new HitDialog(context)
                                .setTitle(decodeString(0, 2, -25028))
                                .setMessage(decodeString(2, 15, -18211))
                                .setOnHitDialogClickListener(new HitDialog.OnHitDialogClickListener() {
                                    private final short[] encodedStrings = {14969, 14964, 14972, 14961, 14962, 14970,
                                            5318, 5323, 5315, 5326, 5325, 5317};

                                    @Override
                                    public void onCancelClick(@NotNull final HitDialog dialog) {
                                        // Throws if the dialog argument is null, before the
                                        // default cancel handling runs.
                                        Intrinsics.checkParameterIsNotNull(dialog, decodeString(0, 6, 14877));
                                        super.onCancelClick(dialog);
                                    }

                                    @Override
                                    public void onOkClick(@NotNull final HitDialog dialog) {
                                        Intrinsics.checkParameterIsNotNull(dialog, decodeString(6, 12, 5282));
                                        super.onOkClick(dialog);
                                        // Starts LoginActivity after the default OK handling; the
                                        // live entry is not opened on this path.
                                        ActivityUtils.startActivity(LoginActivity.class);
                                    }

                                    // Builds a string of end minus start chars, each one table
                                    // value XORed with the key; for example (6, 12) reads entries
                                    // 6 to 11 and yields six chars.
                                    private String decodeString(int start, int end, int key) {
                                        char[] chars = new char[end - start];
                                        for (int index = 0; index < end - start; index++) {
                                            chars[index] = (char) (encodedStrings[start + index] ^ key);
                                        }
                                        return new String(chars);
                                    }
                                })
                                .show();
                    } else {
                        // The entry opens only when showPayDialog returns true; on false nothing
                        // more happens here.
                        if (LoginUtils.showPayDialog(context, decodeString(15, 29, -17823))) {
                            openLive(liveBean);
                        }
                    }
                } else {
                    openLive(liveBean);
                }
            }

            // Uses the listener's own table above, not the static table at the end of the adapter.
            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedStrings[start + index] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Does nothing when isLoginAllowed is false. Both branches start X5WebActivity with the same
     * two extra keys. A URL with either of the two checked endings gets an empty title, and any
     * other URL gets the entry's name.
     */
    public void openLive(LiveBean liveBean) {
        Bundle bundle;
        Intent intent;
        if (LoginUtils.isLoginAllowed(context)) {
            if (liveBean.getUrl().endsWith(decodeString(0, 3, 5082)) || liveBean.getUrl().endsWith(decodeString(11, 15, 9194))) {
                intent = new Intent(context, X5WebActivity.class);
                bundle = new Bundle();
                bundle.putString(decodeString(8, 11, 2704), liveBean.getUrl());
                bundle.putString(decodeString(3, 8, 5486), "");
                intent.putExtras(bundle);
                ActivityUtils.startActivity(intent);

            } else {
                intent = new Intent(context, X5WebActivity.class);
                bundle = new Bundle();
                bundle.putString(decodeString(8, 11, 2704), liveBean.getUrl());
                bundle.putString(decodeString(3, 8, 5486), liveBean.getName());
                intent.putExtras(bundle);
                ActivityUtils.startActivity(intent);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The int result of each XOR is cast to char, which keeps its low 16 bits, so negative shorts
     * also yield valid chars.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Shared by openLive's calls to decodeString: slices 0 to 3 and 11 to 15 are the URL endings,
     * and slices 8 to 11 and 3 to 8 are the extra keys.
     */
    private static short[] encodedStrings = {5047, 5034, 5102, 5402, 5383, 5402, 5378, 5387, 2789, 2786, 2812, 9095, 9177, 9119, 9170};
}
