package app.play.panel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ui.play.NewPlayActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        bv = {1, 0, 3},
        d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\"B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0012\u0010\u001e\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010!H\u0014R\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u000e\u00a2\u0006\u0002\n\0R*\u0010\f\u001a\u0012\u0012\u0004\u0012\u00020\u000e0\rj\b\u0012\u0004\u0012\u00020\u000e`\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001f\u0010\u0014\u001a\u00060\u0015R\u00020\08BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0018\u0010\u0019\u001a\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001d\u00a8\u0006#",
        d2 = {"Lcn/jaldera/vod/ui/play/SpeedListDialog;", "Landroid/app/Dialog;", "context", "Landroid/content/Context;", "listener", "Lcn/jaldera/vod/ui/play/OnSpeedItemClickListener;", "urlIndex", "", "(Landroid/content/Context;Lcn/jaldera/vod/ui/play/OnSpeedItemClickListener;I)V", "playActivity", "Ljava/lang/ref/WeakReference;", "Lcn/jaldera/vod/ui/play/NewPlayActivity;", "playList", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "getPlayList", "()Ljava/util/ArrayList;", "setPlayList", "(Ljava/util/ArrayList;)V", "selectionAdapter", "Lcn/jaldera/vod/ui/play/SpeedListDialog$SelectionAdapter;", "getSelectionAdapter", "()Lcn/jaldera/vod/ui/play/SpeedListDialog$SelectionAdapter;", "selectionAdapter$delegate", "Lkotlin/Lazy;", "getUrlIndex", "()I", "setUrlIndex", "(I)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "SelectionAdapter", "app_release"},
        k = 1,
        mv = {1, 1, 15}
)
public final class SpeedListDialog extends Dialog {
    private static short[] encodedStrings = {6271, 6249, 6240, 6249, 6255, 6264, 6245, 6243, 6242, 6221, 6248, 6253, 6268, 6264, 6249, 6270, 2576, 2578, 2563, 2596, 2578, 2587, 2578, 2580, 2563, 2590, 2584, 2585, 2614, 2579, 2582, 2567, 2563, 2578, 2565, 2655, 2654, 2619, 2580, 2585, 2648, 2587, 2561, 2579, 2584, 2562, 2648, 2561, 2584, 2579, 2648, 2562, 2590, 2648, 2567, 2587, 2582, 2574, 2648, 2596, 2567, 2578, 2578, 2579, 2619, 2590, 2564, 2563, 2611, 2590, 2582, 2587, 2584, 2576, 2643, 2596, 2578, 2587, 2578, 2580, 2563, 2590, 2584, 2585, 2614, 2579, 2582, 2567, 2563, 2578, 2565, 2636, 4561, 4573, 4572, 4550, 4567, 4554, 4550, 10086, 10083, 10105, 10110, 10095, 10084, 10095, 10104, 2820, 2840, 2822, 2926, 8466, 8461, 8470, 8571, 6707, 6700, 6704, 6711, 6746, 4868, 4891, 4869, 4973, 6813, 6787, 6810, 6808, 6901, 2226, 2220, 2231, 2266, 7738, 7797, 7779, 7794, 7723, 7737, 7736, 28940, 28936, 28973, 28955, 28946, 28955, 28957, 28938, 28969, 28945, 28940, 28949, 28941};
    public int urlIndex;
    public final Lazy selectionAdapterDelegate;
    @NotNull
    public ArrayList<String> playList;
    public WeakReference<NewPlayActivity> playActivity;
    public static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpeedListDialog.class), decodeString(0, 16, 6156), decodeString(16, 92, 2679)))};

    public final void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public final int getUrlIndex() {
        return this.urlIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
        }

        Window currentWindow = this.getWindow();
        if (currentWindow == null) {
            Intrinsics.throwNpe();
        }

        WindowManager.LayoutParams params = currentWindow.getAttributes();
        params.width = -2;
        params.height = -1;
        params.gravity = 21;
        window.setAttributes(params);
        RecyclerView rvSelectWorks = (RecyclerView)this.findViewById(R.id.rvSelectWorks);
        String decodeString = decodeString(140, 153, 29054);
        Intrinsics.checkExpressionValueIsNotNull(rvSelectWorks, decodeString);
        rvSelectWorks.setLayoutManager(new LinearLayoutManager(this.getContext()));
        rvSelectWorks = (RecyclerView)this.findViewById(R.id.rvSelectWorks);
        Intrinsics.checkExpressionValueIsNotNull(rvSelectWorks, decodeString);
        rvSelectWorks.setAdapter(this.getSelectionAdapter());
    }

    public final @NotNull
    ArrayList<String> getPlayList() {
        return this.playList;
    }

    public final void setPlayList(@NotNull ArrayList<String> playList) {
        Intrinsics.checkParameterIsNotNull(playList, decodeString(133, 140, 7686));
        this.playList = playList;
    }

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private final SpeedListDialog.SelectionAdapter getSelectionAdapter() {
        Lazy delegate = this.selectionAdapterDelegate;
        KProperty property = delegatedProperties[0];
        return (SelectionAdapter)delegate.getValue();
    }

    public SpeedListDialog(@NotNull Context context, @NotNull OnSpeedItemClickListener listener, int urlIndex) {
        super(context, R.style.PlayListDialogStyle);
        Intrinsics.checkParameterIsNotNull(context, decodeString(92, 99, 4530));
        Intrinsics.checkParameterIsNotNull(listener, decodeString(99, 107, 9994));
        this.urlIndex = urlIndex;
        this.playList = new ArrayList();
        this.playList.add(decodeString(107, 111, 2870));
        this.playList.add(decodeString(111, 115, 8483));
        this.playList.add(decodeString(115, 120, 6658));
        this.playList.add(decodeString(120, 124, 4917));
        this.playList.add(decodeString(124, 129, 6829));
        this.playList.add(decodeString(129, 133, 2178));
        this.playActivity = new WeakReference((NewPlayActivity)context);
        this.selectionAdapterDelegate = LazyKt.lazy(new SelectionCallback(this, listener));
        this.setContentView(R.layout.dialog_speed_list);
    }

    public final class SelectionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private final short[] encodedStrings = {6214, 6211, 6230, 6211, 7559, 7562, 7555, 7583, 7562, 7581, 7954, 7951, 7966, 7958, 8574, 8563, 8570, 8550, 8563, 8548, 8504, 8575, 8546, 8563, 8571, 8512, 8575, 8563, 8545};

        public SelectionAdapter(List<String> data) {
            super(R.layout.item_dialog_speed_list, data);
            Intrinsics.checkParameterIsNotNull(data, decodeString(0, 4, 6178));
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, @NotNull String item) {
            Intrinsics.checkParameterIsNotNull(helper, decodeString(4, 10, 7663));
            Intrinsics.checkParameterIsNotNull(item, decodeString(10, 14, 8059));
            View itemView = helper.itemView;
            String decodeString = decodeString(14, 29, 8470);
            Intrinsics.checkExpressionValueIsNotNull(itemView, decodeString);
            itemView = helper.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, decodeString);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = ConvertUtils.dp2px(50.0F);
            itemView.setLayoutParams(lp);
            int curPos = helper.getLayoutPosition();
            if (curPos == SpeedListDialog.this.getUrlIndex()) {
                helper.setTextColor(R.id.tv, ColorUtils.getColor(R.color.userTopBg));
            } else {
                helper.setTextColor(R.id.tv, ColorUtils.getColor(cn.jaldera.av.R.color.white));
            }

            helper.setText(R.id.tv, this.getData().get(curPos));
        }

        private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }
    }
}
