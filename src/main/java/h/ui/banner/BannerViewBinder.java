/*
 * Binds a BannerBean row into a layout that holds a BlurBanner carousel, an HTML ad web view and a
 * background image. selectAd is meant to run before binding: it stores the outer listener and
 * picks one of five configured banner ads from the StartBean config. onBindViewHolder feeds the
 * banner list, registers this binder as the banner's action listener and starts it. It then shows
 * or hides the ad and loads the background ad image. Banner clicks and blurred bitmaps reach the
 * outer listener only through the forwarding methods here.
 */
package h.ui.banner;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;
import cn.jaldera.vod.banner.BlurBanner;
import cn.jaldera.vod.bean.BannerBean;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.bean.VodBean;

import com.blankj.utilcode.util.StringUtils;
import com.squareup.picasso.Picasso;

import app.util2.ConfigManager;

import java.util.Objects;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder extends ItemViewBinder<BannerBean, BannerViewBinder.BannerViewHolder> implements BlurBanner.OnBannerActionListener {

    public StartBean.Ad adItem;
    public BlurBanner.OnBannerActionListener listener;


    /**
     * The listener is stored even when index is -1. An index outside 0..4, a missing config or an
     * absent slot leaves adItem at whatever value it already held.
     */
    public BannerViewBinder selectAd(BlurBanner.OnBannerActionListener listener, int index){
        this.listener = listener;
        if(index == -1)return this;
        // The config is read once here, so later config changes reach the banner ad only on the
        // next selectAd call.
        StartBean startMBean = ConfigManager.Companion.getInstance().getStartBean("");
        if(startMBean != null){
            if(index == 0){
                if(startMBean!= null && startMBean.getAds() != null && startMBean.getAds().getFirstBannerAd() != null){
                    this.adItem = startMBean.getAds().getFirstBannerAd();
                }
            }else if(index == 1){
                if(startMBean!= null && startMBean.getAds() != null && startMBean.getAds().getSecondBannerAd() != null) {
                    this.adItem = startMBean.getAds().getSecondBannerAd();
                }
            }else if(index == 2){
                if(startMBean!= null && startMBean.getAds() != null && startMBean.getAds().getThirdBannerAd() != null){
                    this.adItem = startMBean.getAds().getThirdBannerAd();
                }
            }else if(index == 3){
                if(startMBean!= null && startMBean.getAds() != null && startMBean.getAds().getFourthBannerAd() != null){
                    this.adItem = startMBean.getAds().getFourthBannerAd();
                }
            }else if(index == 4){
                if(startMBean!= null && startMBean.getAds() != null && startMBean.getAds().getFifthBannerAd() != null){
                    this.adItem = startMBean.getAds().getFifthBannerAd();
                }
            }
        }
        return this;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new BannerViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull BannerBean item) {
        // The banner reports to this binder rather than to listener, so callbacks still work if
        // listener changes after binding.
        BannerViewHolder.getBanner(holder).setOnBannerActionListener(this);
        BannerViewHolder.getBanner(holder).setDataList(item.getList());
        BannerViewHolder.getBanner(holder).start();

        // The ad shows only when its status is exactly 1 and its content is non-empty. Any other
        // combination hides the web view, so a recycled holder never keeps an old ad visible.
        if (adItem != null && !StringUtils.isEmpty(adItem.getContent()) && adItem.getStatus() == 1){
            BannerViewHolder.getAdWebView(holder).setVisibility(View.VISIBLE);
            BannerViewHolder.getAdWebView(holder).loadHtml(adItem.getContent());
        }else {
            BannerViewHolder.getAdWebView(holder).setVisibility(View.GONE);
        }

        // Unlike adItem, the background ad is looked up fresh on every bind.
        StartBean startBean = ConfigManager.Companion.getInstance().getStartBean("");
        StartBean.Ad ad = (startBean == null || startBean.getAds() == null) ? null : startBean.getAds().getBannerBackgroundAd();
        // Only status 0 counts as disabled here, so any other status with non-null content loads
        // the image, which is looser than the status == 1 rule for adItem.
        if(ad==null || ad.getStatus()==0 || ad.getContent() == null){
            BannerViewHolder.getBackgroundImage(holder).setImageResource(R.drawable.circle_bg);
        }else{
            // circle_bg doubles as the error image, so a failed load looks the same as no ad.
            Picasso.get().load(ad.getContent()).error(R.drawable.circle_bg).into(BannerViewHolder.getBackgroundImage(holder));
        }
    }


    @Override
    public void onBlurBitmap(int pos, Bitmap bitmap) {
        // Does nothing when no listener was given to selectAd.
        if (listener != null) listener.onBlurBitmap(pos, bitmap);
    }

    @Override
    public void onBannerClick(int pos, Object data) {
        // Does nothing when no listener was given to selectAd.
        if (listener != null) listener.onBannerClick(pos, data);
    }

    /**
     * Looks up the three child views once at construction so that each bind reuses them.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final BlurBanner<VodBean> banner;
        @NonNull
        public final AdWebView adWebView;
        @NonNull
        public final ImageView backgroundImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.item_banner);
            adWebView = itemView.findViewById(R.id.adWebView);
            backgroundImage = itemView.findViewById(R.id.banner_backg);
        }
        /**
         * Returns the raw BlurBanner type, so setDataList accepts the list without generic checks.
         */
        public static BlurBanner getBanner(BannerViewHolder holder) {
            return holder.banner;
        }

        public static AdWebView getAdWebView(BannerViewHolder holder) {
            return holder.adWebView;
        }

        public static ImageView getBackgroundImage( BannerViewHolder holder) {
            return holder.backgroundImage;
        }
    }

}
