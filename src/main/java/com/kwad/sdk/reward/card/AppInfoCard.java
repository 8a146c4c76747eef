/*
 * Shows an app's icon, name, rating, description and up to three tags on a reward card, and loops
 * an animation that swaps two install buttons. bind pulls the values from an AdTemplate through
 * CardData, registers the card as click handler on both buttons and the container, and after
 * initialDelay starts the loop unless the card was already clicked. startInstallAnimation builds
 * the AnimatorSet once from the container's measured size and restarts it sequenceDuration after
 * each end. cancelAnimation raises the cancelled flag that stops the restart, and clicks set
 * clicked and go to the OnCardClickListener.
 */
package com.kwad.sdk.reward.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper3;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ThreadUtils2;
import com.kwad.sdk.widget.KSRatingBar;
import com.kwai.sodler.lib.Logger2;
import com.youxiao.ssp.R;

import java.util.List;

public class AppInfoCard implements View.OnClickListener {
    /**
     * Receives install clicks; it may stay null, in which case onClick only records the click.
     */
    public OnCardClickListener listener;
    public View rootView;

    public TextView nameView;
    public ImageView iconView;
    public TextView descView;
    public TextView descView2;
    public KSRatingBar ratingBar;
    public LinearLayout tagsLayout;

    public Button installActionButton;
    public Button startButton;
    public View installContainer;

    /**
     * Built on the first startInstallAnimation call that finds a measured container, then reused,
     * so later size changes of the container do not reach it.
     */
    @Nullable
    public Animator animator;

    /**
     * Set by onClick and read by the delayed runnable posted in bind; volatile makes the write
     * visible across threads.
     */
    public volatile boolean clicked = false;
    /**
     * Checked by the restart listener before and after its delay; raised in cancelAnimation and
     * lowered again in startInstallAnimation.
     */
    public boolean cancelled = false;

    /**
     * Milliseconds: the wait after bind before the loop starts, the hold in the middle of each
     * sequence and the pause between loops, and the length of each fade or grow step. One sequence
     * lasts 200 + 200 + 1600 + 200 + 200 = 2400 ms, then the loop waits 1600 ms before starting
     * again.
     */
    public static long initialDelay = 1600;
    public static long sequenceDuration = 1600;
    public static long animDuration = 200;

    public interface OnCardClickListener {
        void onInstallClick(AppInfoCard card, View view);
    }

    /**
     * The view must contain every id looked up in bindViews; findViewById returns null for a
     * missing id and the matching field stays null.
     */
    public AppInfoCard(View view) {
        rootView = view;
        bindViews();
    }

    private void bindViews() {
        installActionButton = rootView.findViewById(R.id.ksad_reward_apk_info_install_action);
        startButton = rootView.findViewById(R.id.ksad_reward_apk_info_install_start);
        installContainer = rootView.findViewById(R.id.ksad_reward_apk_info_install_container);
        iconView = rootView.findViewById(R.id.ksad_reward_apk_info_icon);
        nameView = rootView.findViewById(R.id.ksad_reward_apk_info_name);
        descView = rootView.findViewById(R.id.ksad_reward_apk_info_desc);
        ratingBar = rootView.findViewById(R.id.ksad_reward_apk_info_score);
        tagsLayout = rootView.findViewById(R.id.ksad_reward_apk_info_tags);
    }

    public void startInstallAnimation() {
        String str2 = decodeString(11,32,7451);
        Logger2.debug(str2, decodeString(32,46,6766));
        // Until the container has been laid out its size is zero and the call does nothing, since
        // the grow animators need a non-zero height to scale against.
        int height = installContainer.getHeight();
        int width = installContainer.getWidth();
        if (height != 0 && width != 0) {
            if (animator == null) {
                animator = createInstallAnimator(startButton, installActionButton, width, height);
                // Restarts the sequence after a pause unless it was cancelled
                animator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isCancelled(AppInfoCard.this)) {
                            return;
                        }
                        ThreadUtils2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because cancelAnimation may run during the
                                // sequenceDuration wait.
                                if (isCancelled(AppInfoCard.this)) {
                                    return;
                                }
                                animation.start();
                            }
                        }, null, getSequenceDuration());
                    }
                });
            }
            boolean started = animator.isStarted();
            Logger2.debug(str2, decodeString(46,67,7654) + started);
            // The check keeps a running sequence from being started a second time.
            if (!animator.isStarted()) {
                Logger2.debug(str2, decodeString(67,84,4802));
                animator.start();
            }
            // Cleared after starting so the end of this run schedules the next loop again.
            cancelled = false;
        }
    }

    /**
     * cancelled is raised before cancel() because Android's cancel also delivers onAnimationEnd,
     * and the restart listener must already see the flag to skip scheduling another loop.
     */
    private void cancelAnimation() {
        if (animator != null) {
            cancelled = true;
            animator.cancel();
        }
    }

    /**
     * reverseDescIfNoTags moves the description into the second description view when there are no
     * tags. Nothing is touched when adTemplate is null, since CardData.fromTemplate then returns
     * null.
     */
    public void bind(AdTemplate adTemplate, boolean reverseDescIfNoTags) {
        CardData data = CardData.fromTemplate(adTemplate);
        if (data == null) {
            return;
        }
        KSImageLoader.loadAppIcon(iconView, CardData.getIconUrl(data), adTemplate, 12);
        nameView.setText(CardData.getAppName(data));
        descView.setText(CardData.getDesc(data));
        ratingBar.setStar(CardData.getScore(data));

        // Horizontal-style templates show the rating bar and one label on the start button; every
        // other style hides the rating bar and uses a different label.
        if (AdInfoHelper2.isHorizontalStyle(adTemplate)) {
            startButton.setText(decodeString(84,88,3770));
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            startButton.setText(decodeString(88,92,6854));
            ratingBar.setVisibility(View.GONE);
        }

        // The label is CardData's style-dependent format string filled with its integer; see
        // buildActionText.
        installActionButton.setText((data.buildActionText()));
        installActionButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        installContainer.setOnClickListener(this);
        List<String> tags = CardData.getTags(data);
        // descView2 is only looked up here, so it stays null when this branch is not taken.
        if (reverseDescIfNoTags && tags.size() == 0) {
            descView.setVisibility(View.GONE);
            descView2 = rootView.findViewById(R.id.ksad_reward_apk_info_desc_2);
            descView2.setVisibility(View.VISIBLE);
            descView2.setText(CardData.getDesc(data));
        }
        int tagCount = 0;
        if (tags.size() == 0) {
            tagsLayout.setVisibility(View.GONE);
        }
        // Adds at most three tags: with five tags, the fourth makes nextCount equal 4 and the loop stops.
        for (String tag : tags) {
            int nextCount = tagCount + 1;
            if (nextCount > 3) {
                break;
            }
            addTag(tagsLayout, tag);
            tagCount = nextCount;
        }
        // Posted on the container so it runs after initialDelay, by which time the container has
        // normally been measured, as startInstallAnimation needs. A click during the wait keeps
        // the loop from starting.
        installContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = getInstallContainer(AppInfoCard.this).getHeight();
                String str2 = hashCode() + decodeWith(layoutLogChars,0,15,-23096) + height;
                Logger2.debug(decodeWith(layoutLogChars,15,36,-16693), str2);
                if (!isClicked(AppInfoCard.this)) {
                    startInstallAnimation();
                }
            }
        }, initialDelay);
    }

    /**
     * Passing isHorizontal false stops the loop until a later call passes true; a null text leaves
     * the current label in place.
     */
    public void updateButton(String text, int percent, boolean isHorizontal) {
        if (startButton != null && text != null) {
            startButton.setText(text);
        }
        if (isHorizontal) {
            startInstallAnimation();
        } else {
            cancelAnimation();
        }
    }

    /**
     * Inflating against the parent without attaching gives the tag the parent's layout params;
     * tags are appended in list order.
     */
    private void addTag(LinearLayout parent, String name) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        TextView textView = (TextView)from.inflate(R.layout.ksad_reward_apk_info_card_tag_item, parent, false);
        textView.setText(name);
        tagsLayout.addView(textView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the three install views reach the listener; bind registers the card on exactly
        // these.
        if (id == R.id.ksad_reward_apk_info_install_container
                || id == R.id.ksad_reward_apk_info_install_action
                || id == R.id.ksad_reward_apk_info_install_start
        ) {
            Logger2.debug(decodeString(92,113,-32752), decodeString(113,128,-17489));
            clicked = true;
            OnCardClickListener onCardClickListener = listener;
            if (onCardClickListener != null) {
                onCardClickListener.onInstallClick(this, view);
            }
        }
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empty callbacks so the anonymous listeners here override only the one they need.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Builds one loop: fade out startButton, grow actionButton from zero to full size, hold for
     * sequenceDuration, fade out actionButton, then grow startButton. The listener on the first
     * grow sets startButton's alpha back to 1 and its size to 0 x 0, so it is opaque but takes no
     * space until its own grow step at the end.
     */
    public static Animator createInstallAnimator(View startButton, View actionButton, int width, int height) {
        Animator fadeOut = createFadeOut(startButton);
        Animator textSizeAnimator = createTextSizeAnimator(actionButton, width, height);
        textSizeAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startButton.setAlpha(1f);
                ViewGroup.LayoutParams layoutParams = startButton.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    startButton.setLayoutParams(layoutParams);
                }
            }
        });
        // Animates from 1.0 to 1.0, so nothing visibly changes; it only fills sequenceDuration as
        // the hold step.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(actionButton, decodeString(5,11,1338), new float[]{1.0f, 1.0f});
        ofFloat.setDuration(sequenceDuration);
        Animator createFadeOut = createFadeOut(actionButton);
        Animator createTextSizeAnimator = createTextSizeAnimator(startButton, width, height);
        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially starts each step only after the previous one ends, so the set lasts the
        // sum of their durations.
        animatorSet.playSequentially(fadeOut, textSizeAnimator, ofFloat, createFadeOut, createTextSizeAnimator);
        return animatorSet;
    }

    /**
     * Animates a float property of the view from 1 to 0 over animDuration, easing out through
     * control points (0, 0) and (0.58, 1).
     */
    public static Animator createFadeOut(View view) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, decodeString(0,5,1521), new float[]{1.0f, 0.0f});
        ofFloat.setDuration(animDuration);
        ofFloat.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1.0f));
        return ofFloat;
    }

    /**
     * Grows the view from zero to height while keeping the container's width-to-height ratio, and
     * scales the text size in proportion. For a 300 x 100 container n is 3; at an animated value
     * of 50 the view becomes 150 x 50 and the text is half the configured dimension.
     */
    public static Animator createTextSizeAnimator(View view, float width, float height) {
        float n = width / height;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, height);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1.0f));
        // Read once, in pixels, as the text size reached at the end of the grow.
        final float dimension = view.getResources().getDimension(R.dimen.ksad_reward_apk_info_card_actionbar_text_size);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                float animatedWidth = n * ((float)animatedValue);
                // Guards the division; with height 0 the text size is left as is, but the layout
                // params below still update.
                if (height != 0) {
                    float textSize = (float)animatedValue / height * dimension;
                    // Pixels, matching the pixel value returned by getDimension().
                    if (view instanceof TextView) {
                        ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
                String str2 = decodeWith(textSizeLogChars,0,19,-938) + animatedValue + decodeWith(textSizeLogChars,19,34,-16235) + animatedWidth + decodeWith(textSizeLogChars,34,42,-8607) + n;
                Logger2.debug(decodeWith(textSizeLogChars,42,63,-8204), str2);
                // Setting new layout params on every frame requests a layout, which is what makes
                // the size change show.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) ((float)animatedValue);
                    layoutParams.width = (int) animatedWidth;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
        return valueAnimator;
    }

    private static short[] encodedChars = {1424, 1437, 1409, 1433, 1424, 1353, 1369, 1371, 1366, 1375, 1378, 7514, 7531, 7536, 7506, 7541, 7549, 7540, 7512, 7546, 7529, 7551, 7501, 7538, 7550, 7532, 7507, 7550, 7543, 7531, 7550, 7529, 6685, 6682, 6671, 6684, 6682, 6703, 6656, 6663, 6659, 6671, 6682, 6663, 6657, 6656, 7563, 7591, 7560, 7567, 7563, 7559, 7570, 7561, 7572, 7622, 7567, 7573, 7605, 7570, 7559, 7572, 7570, 7555, 7554, 7644, 7622, 4783, 4739, 4780, 4779, 4783, 4771, 4790, 4781, 4784, 4844, 4785, 4790, 4771, 4784, 4790, 4842, 4843, 20922, 22385, 16561, -32313, 32035, 28109, -28384, 31235, -32687, -32672, -32645, -32679, -32642, -32650, -32641, -32685, -32655, -32670, -32652, -32698, -32647, -32651, -32665, -32680, -32651, -32644, -32672, -32651, -32670, -17472, -17471, -17428, -17469, -17466, -17460, -17468, -17521, -17466, -17471, -17444, -17445, -17458, -17469, -17469};

    private static short[] textSizeLogChars = {-967, -968, -1001, -968, -961, -965, -969, -990, -961, -967, -968, -1021, -986, -974, -969, -990, -973, -916, -906, -16199, -16203, -16138, -16160, -16153, -16153, -16144, -16133, -16159, -16190, -16132, -16143, -16159, -16131, -16209, -8627, -8639, -8685, -8704, -8683, -8696, -8690, -8613, -8267, -8316, -8289, -8259, -8294, -8302, -8293, -8265, -8299, -8314, -8304, -8286, -8291, -8303, -8317, -8260, -8303, -8296, -8316, -8303, -8314};

    private static short[] layoutLogChars = {-23064, -23112, -23127, -23110, -23123, -23130, -23108, -23168, -23123, -23135, -23121, -23136, -23108, -23054, -23064, -16758, -16709, -16736, -16766, -16731, -16723, -16732, -16760, -16726, -16711, -16721, -16739, -16734, -16722, -16708, -16765, -16722, -16729, -16709, -16722, -16711};

    /**
     * Builds a string from encodedChars, starting at index i and stopping before index i2, XOR-ing
     * each value with key i3 and narrowing it to a char.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (((int) encodedChars[i + i4]) ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Works like decodeString but reads the given array, so the log strings can live in their own
     * tables.
     */
    private static String decodeWith(short[] chars, int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (((int) chars[i + i4]) ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Snapshot of the values the card shows, taken once from an AdTemplate by fromTemplate.
     */
    public static class CardData {
        public String iconUrl;
        public String appName;
        public String desc;
        public String actionText;

        /**
         * Overwritten in both branches of fromTemplate, so 15 remains only on instances built
         * directly.
         */
        public int maxTags = 15;
        public float score;
        public List<String> tags;

        public static CardData fromTemplate(AdTemplate template) {
            if (template == null) {
                return null;
            }
            AdInfo adInfo = AdInfoHelper2.getAdInfo(template);
            CardData data = new CardData();
            // Portrait-style templates use the product name and portrait image; other styles use
            // the app name and app icon.
            boolean isPortraitStyle = AdInfoHelper2.isPortraitStyle(template);
            data.appName = isPortraitStyle ? AdInfoHelper.getProductName(adInfo) : AdInfoHelper.getAppName(adInfo);
            data.score = AdInfoHelper.getAppStars(adInfo);
            data.desc = AdInfoHelper.getAdDescription(adInfo);
            boolean isPortrait = AdInfoHelper2.isPortraitStyle(template);
            data.iconUrl = isPortrait ? AdInfoHelper.getPortraitUrl(adInfo) : AdInfoHelper.getAppIconUrl(adInfo);
            String str2;
            // The style picks which config id is formatted into the action text and which format
            // string is used.
            if (AdInfoHelper2.isHorizontalStyle(template)) {
                data.maxTags = ConfigManager2.getPortraitConfigId();
                str2 = decodeString(0,15,745);
            } else {
                data.maxTags = ConfigManager2.getRewardConfigId();
                str2 = decodeString(15,28,5327);
            }
            data.actionText = str2;
            data.tags = AdInfoHelper3.getTags(template);
            return data;
        }

        /**
         * String.format ignores extra arguments, so a format string without a placeholder is
         * returned unchanged.
         */
        public String buildActionText() {
            return String.format(actionText, maxTags);
        }

        public static String getIconUrl(CardData cardData) {
            return cardData.iconUrl;
        }

        public static String getAppName(CardData cardData) {
            return cardData.appName;
        }

        public static float getScore(CardData cardData) {
            return cardData.score;
        }

        public static List getTags(CardData cardData) {
            return cardData.tags;
        }

        public static String getDesc(CardData cardData) {
            return cardData.desc;
        }

        private static short[] encodedChars = {22880, -30164, 23711, 19898, -26523, 716, 666, 31547, 713, 713, 20742, -26001, 20799, 23487, 20568, 31104, -25337, -24791, 29706, -29510, 5354, 5308, 27933, -5181, -29623, 18201, 19865, 18046};
        private static String decodeString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            for (int i4 = 0; i4 < i2 - i; i4++) {
                cArr[i4] = (char) (((int) encodedChars[i + i4]) ^ i3);
            }
            return new String(cArr);
        }
    }

    /**
     * Static accessors through which the anonymous runnables and listeners read the card's fields.
     */
    public static View getInstallContainer(AppInfoCard card) {
        return card.installContainer;
    }
    public static boolean isCancelled(AppInfoCard card) {
        return card.cancelled;
    }
    public static boolean isClicked(AppInfoCard card) {
        return card.clicked;
    }

    public static long getSequenceDuration() {
        return sequenceDuration;
    }
}
