/*
 * Shows a product card over the detail page and switches between the card and the original
 * container with a slide animation. The constructor reuses a goodContainer view already in the
 * frame or inflates one, fills it from the ad's patch info, and leaves it INVISIBLE. expand slides
 * the card in and notifies the listener that the ad was dismissed. The close button slides back to
 * the container through setExpanded, and hide drops the card at once. The state field and the
 * animations array are shared by these paths.
 */
package com.kwad.sdk.contentalliance.detail.ecommerce;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.photo.kwai.PatchViewController;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.utils.AnimationHelper;
import com.kwad.sdk.utils.DrawableUtils;
import com.kwad.sdk.utils.SafeClickListener;
import com.youxiao.ssp.R;

public class GoodsCardPresenter implements PatchViewController {

  /**
   * state starts at 0, which matches none of these constants. Only expand compares against
   * STATE_IMMERSIVE_ANIM; the other values are just recorded.
   */
  private static final int STATE_EXPANDED = 2;
  private static final int STATE_IMMERSIVE = 3;
  private static final int STATE_IMMERSIVE_ANIM = 1;
  private static final int TB_DRAWABLE_ID = R.drawable.ksad_patch_goods_source_tb;
  private static final int KWAI_DRAWABLE_ID = R.drawable.ksad_patch_goods_source_kwai;
  private static final int JD_DRAWABLE_ID = R.drawable.ksad_patch_goods_source_jd;

  public final PatchAdPresenter.PatchAdListener listener;
  public final View goodCardView;
  public final ViewGroup container;
  public int state = 0;
  public DetailBasePresenter detailPresenter;
  public Animation[] animations = null;

  @Override
  public boolean expand() {
    // A second expand while the state is already STATE_IMMERSIVE_ANIM returns true without
    // replaying the animation or notifying the listener again.
    if (state == STATE_IMMERSIVE_ANIM) {
      return true;
    }
    state = STATE_IMMERSIVE_ANIM;
    playSlideAnimation(true);
    listener.onAdDismissed();
    Logger2.info(decodeString(10, 32, 8155), decodeString(32, 67, 1311));
    return true;
  }

  @Override
  public void hide() {
    // Cancels any running slide first, so an animation in progress cannot change visibility after
    // the card has been hidden.
    cancelAnimations();
    goodCardView.setVisibility(View.GONE);
    container.setVisibility(View.VISIBLE);
  }

  public GoodsCardPresenter(final DetailBasePresenter detailPresenter, ViewGroup targetInfo,
                            FrameLayout frameLayout,
                            AdTemplate goodCardData,
                            final PatchAdPresenter.PatchAdListener listener) {
    this.container = targetInfo;
    this.detailPresenter = detailPresenter;
    // Click handlers are attached only when the view is newly inflated. A reused goodContainer
    // keeps the handlers set when it was first inflated.
    View cachedView = frameLayout.findViewById(R.id.goodContainer);
    if (cachedView == null) {
      cachedView = LayoutInflater.from(frameLayout.getContext())
          .inflate(R.layout.ksad_content_page_ad_good, frameLayout)
          .findViewById(R.id.goodContainer);
      cachedView.setBackground(
          DrawableUtils.createRoundedBackground(frameLayout.getContext(), 0xFFFFFFFF,
              4.0F));

      cachedView.setOnClickListener(new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
          listener.onClick(v);
        }
      });

      cachedView.findViewById(R.id.closeView).setOnClickListener(new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
          // Closing records STATE_IMMERSIVE and slides the card back out before telling the
          // listener.
          setExpanded(true);
          listener.onAdViewed(v);
        }
      });
    }

    this.goodCardView = cachedView;
    this.listener = listener;

    bindContent(detailPresenter.callerContext.hostFragment, goodCardData);
    // INVISIBLE rather than GONE keeps the card laid out at its size while hidden, so a later
    // slide has a measured view to move.
    goodCardView.setVisibility(View.INVISIBLE);
  }

  private void renderStrongTitle(TextView text, AdStyleInfo.PlayDetailInfo.PatchEcInfo patchInfo) {
    if (patchInfo == null) {
      return;
    }
    // Platform codes 0, 1 and 2 select a source icon. Any other code leaves drawableId at 0, and
    // the title is then shown as plain text.
    int drawableId = 0;
    // 0: Kwai, 1: Taobao, 2: JD
    switch (patchInfo.platformTypeCode) {
      case 0:
        drawableId = KWAI_DRAWABLE_ID;
        break;
      case 1:
        drawableId = TB_DRAWABLE_ID;
        break;
      case 2:
        drawableId = JD_DRAWABLE_ID;
        break;
      default:
        break;
    }

    CharSequence charSequence = patchInfo.strongStyleTitle;
    if (drawableId > 0) {
      Bitmap drawable =
          BitmapFactory.decodeResource(KsAdSDKImpl.get().getContext().getResources(), drawableId);
      // The icon span is used only if the bitmap decoded and the title is non-empty; otherwise the
      // bare title is set, and that may be null.
      if (drawable != null && charSequence != null && charSequence.length() > 0) {
        ImageSpan span =
            new ImageSpan(text.getContext(), drawable, DynamicDrawableSpan.ALIGN_CENTER);
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        // the first character is replaced by the platform icon
        spanStr.append(decodeString(0, 2, 5080)).append(patchInfo.strongStyleTitle);
        // The span covers index 0 only, so the first prefix character is drawn as the icon and the
        // title starts after the prefix.
        spanStr.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        charSequence = spanStr;
      }
    }
    text.setText(charSequence);
  }

  private void bindContent(KsFragment fragment, AdTemplate adResultData) {

    final AdStyleInfo.PlayDetailInfo.PatchEcInfo patchInfo =
        AdInfoHelper.getPatchEcInfo(adResultData);
    TextView detailTitle = goodCardView.findViewById(R.id.goodTitleView);
    renderStrongTitle(detailTitle, patchInfo);

    View closeView = goodCardView.findViewById(R.id.closeView);
    // 8 and 0 are the values of View.GONE and View.VISIBLE, so the close button shows only when
    // strongStyleEnableClose is set.
    int showCloseView = 8;
    if (patchInfo.strongStyleEnableClose) {
      showCloseView = 0;
    }
    closeView.setVisibility(showCloseView);
    ImageView imageView = goodCardView.findViewById(R.id.goodIv);
    final int radius = DensityUtil
        .dip2px(goodCardView.getContext(), 4F);
    // The picture is center-cropped and then given 4dp rounded corners, converted to pixels for
    // this display. A light grey rounded placeholder shows while it loads.
    Glide.with(fragment).load(
        patchInfo
            .getStrongStylePicUrl())
        .placeholder(DrawableUtils.createRoundedBackground(goodCardView.getContext(), 0xFFF3F3F3,
            4.0F)
        ).transform(new Transformation[]{
        new CenterCrop(),
        new RoundedCorners(radius)})
        .into(imageView);

    ImageView adMarkView = goodCardView.findViewById(R.id.adMarkIv);
    // If the ad-mark image fails to load, the bundled ad logo is shown instead.
    Glide.with(fragment).load(patchInfo.strongStyleAdMark)
        .error(adMarkView.getResources().getDrawable(R.drawable.ksad_icon_ad_logo)).into(adMarkView);

    View buyView = goodCardView.findViewById(R.id.buyView);
    buyView.setBackground(DrawableUtils.createRoundedBackground(buyView.getContext(), 0xFFFF5000,
        14.0F));
    // The buy button forwards to the same listener.onClick as a tap anywhere on the card.
    buyView.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        listener.onClick(v);
      }
    });

    //判断是否展示折扣信息
    String userCommAmount = patchInfo.getStrongStyleUserCommAmountBuying();

    TextView goodDiscountView = goodCardView.findViewById(R.id.goodDiscountView);
    TextView originTextView = goodCardView.findViewById(R.id.goodOriginPriceView);
    TextView finalTextView = goodCardView.findViewById(R.id.goodPriceView);
    if (shouldShowDiscount(patchInfo, userCommAmount)) {
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
      String strongStylePriceAfterComm = patchInfo.getStrongStylePriceAfterComm();
      // The price is built as a one-character prefix followed by the price after commission, with
      // the prefix sized to 12sp.
      spannableStringBuilder.append(decodeString(2, 3, 7402)).append(strongStylePriceAfterComm);
      spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(finalTextView.getContext(), 12F)), 0,
          1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      String point = decodeString(3, 4, 3712);
      // Indices in the builder run one ahead of the price string because of the prefix. With the
      // separator at index 2 of a 5-character price, the 11sp span covers builder positions 3 to
      // 6, from the separator to the end.
      if (strongStylePriceAfterComm.contains(point)) {
        int index = strongStylePriceAfterComm.indexOf(point);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(finalTextView.getContext(), 11F
        )), index + 1, strongStylePriceAfterComm.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      finalTextView.setText(spannableStringBuilder);

      goodDiscountView.setVisibility(View.VISIBLE);
      goodDiscountView.setText(decodeString(4, 9, 3891) + userCommAmount);
      originTextView.setText(patchInfo.getStrongStyleItemPrice());
      TextPaint textPaint = originTextView.getPaint();
      // setFlags replaces every existing paint flag with strike-through, and anti-aliasing is then
      // set again on top of it.
      textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      textPaint.setAntiAlias(true);
      setPriceTextSize(patchInfo.getStrongStyleItemPrice(), originTextView);
    } else {
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
      // With a null item price, the price view keeps whatever text it already had.
      String itemPrice = patchInfo.getStrongStyleItemPrice();
      if (itemPrice != null) {
        spannableStringBuilder.append(decodeString(2, 3, 7402)).append(itemPrice);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(finalTextView.getContext(), 12F)),
            0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTextView.setText(spannableStringBuilder);
      }
      originTextView.setVisibility(View.GONE);
      goodDiscountView.setVisibility(View.GONE);
    }
  }

  private void setPriceTextSize(String price, TextView view) {
    // Shrinks long original prices to fit: length 6 gives 10, length 7 gives 7, and any other
    // length, for example 5, gives 11, all in sp.
    float textSize = 11;
    if (price.length() == 6) {
      textSize = 10;
    } else if (price.length() == 7) {
      textSize = 7;
    }
    view.setTextSize(textSize);
  }

  private void setExpanded(boolean expanded) {
    state = expanded ? STATE_IMMERSIVE : STATE_EXPANDED;
    playSlideAnimation(false);
  }

  private boolean shouldShowDiscount(final AdStyleInfo.PlayDetailInfo.PatchEcInfo patchInfo, String userCommAmount) {
    // Returns false when patchInfo is null, when the commission amount is null, empty or equal to
    // one fixed one-character string, or when the price after commission is empty, null or equal
    // to that same string. Any other input shows the discount.
    return !(patchInfo == null || userCommAmount == null || userCommAmount == null || userCommAmount.equals(
        decodeString(9, 10, 106)) || userCommAmount.equals("") || decodeString(9, 10,
        106).equals(patchInfo.getStrongStylePriceAfterComm()) || "".equals(
        patchInfo.getStrongStylePriceAfterComm()) || patchInfo.getStrongStylePriceAfterComm() == null);
  }

  private void playSlideAnimation(boolean from) {
    // Cancels any previous slide before starting a new one, so only one set of animations is held
    // in the array at a time.
    cancelAnimations();
    if (from) {
      // true passes the container first and the card second; false passes them the other way
      // round.
      animations = AnimationHelper.slideSwitch(container, goodCardView, Gravity.START);
    } else {
      animations = AnimationHelper.slideSwitch(goodCardView, container, Gravity.START);
    }
  }

  private void cancelAnimations() {
    if (animations != null) {
      for (Animation animation : animations) {
        animation.cancel();
        // The listener is removed after cancel and the array is set to null, so a second call does
        // nothing.
        animation.setAnimationListener(null);
      }
      animations = null;
    }
  }

  /**
   * Holds the encoded title prefix, price prefix, separator, discount label, no-discount marker
   * and log text. Each is a contiguous slice chosen by the decodeString call sites.
   */
  private static short[] encodedChars = {5112, 5112, 7247, 3758, 16696, 23654, 29077, -32537, -3882, 90, 8094, 8120,
      8075, 8115, 8116, 8111, 8116, 8075, 8122, 8111, 8120, 8115, 8085, 8122, 8111, 8114, 8109, 8126, 8088, 8122,
      8105, 8127, 1388, 1399, 1392, 1384, 1343, 1402, 1404, 1343, 1388, 1387, 1389, 1392, 1393, 1400, 1343, 1404,
      1406, 1389, 1403, 1343, 1405, 1382, 1343, 1393, 1406, 1387, 1398, 1385, 1402, 1343, 1404, 1406, 1389, 1403,
      1342};

  // XOR-decodes the slice [off, end) of encodedChars with the given key
  private static String decodeString(int off, int end, int key){
    // XORs each element of [off, end) with key and casts it to char. The output length is end -
    // off, for example 2 characters for the slice 0 to 2.
    char[] sd = new char[end-off];
    for(int i=0; i<end-off; i++){
      sd[i] = (char)((encodedChars[i+off] ^ key));
    }
    return new String(sd);
  }

}
