/*
 * Holds the flags that decide which buttons a bottom panel shows, plus the ad template they act
 * on. Callers set values on `Builder` and call `build`; the private constructor copies them
 * through the builder's static accessors. `BottomPanelView` and the presenters then read the
 * public fields directly.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import androidx.annotation.NonNull;

import com.kwad.sdk.SdkBuildConfig;
import com.kwad.sdk.core.response.model.AdTemplate;

public class BottomPanelParams {
    /**
     * Read only to build the message of the exception thrown by the constructor.
     */
    private static short[] encoded = {2903, 2939, 2910, 2926, 2911, 2903, 2890, 2902, 2907, 2894, 2911, 2842, 2900, 2911,
            2911, 2910, 2842, 2894, 2901, 2842, 2904, 2911, 2842, 2889, 2911, 2894, 2843};
    @NonNull
    public final AdTemplate adTemplate;
    public boolean showAction;
    public boolean showLive;
    public boolean showReport;
    public boolean showShare;
    public boolean useAltTheme;

    /**
     * Every flag defaults to false and the template to null until its setter is called; each
     * setter returns the builder so calls can be chained.
     */
    public static final class Builder {
        public AdTemplate adTemplate;
        public boolean showAction;
        public boolean showLive;
        public boolean showReport;
        public boolean showShare;
        public boolean useAltTheme;

        /**
         * Static accessors through which the private `BottomPanelParams` constructor reads the
         * builder's fields.
         */
        public static AdTemplate getAdTemplate(Builder builder) {
            return builder.adTemplate;
        }

        public static boolean isUseAltTheme(Builder builder) {
            return builder.useAltTheme;
        }

        public static boolean isShowShare(Builder builder) {
            return builder.showShare;
        }

        public static boolean isShowAction(Builder builder) {
            return builder.showAction;
        }

        public static boolean isShowReport(Builder builder) {
            return builder.showReport;
        }

        public static boolean isShowLive(Builder builder) {
            return builder.showLive;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several params objects.
         */
        public BottomPanelParams build() {
            return new BottomPanelParams(this);
        }

        public Builder setAdTemplate(AdTemplate adTemplate) {
            this.adTemplate = adTemplate;
            return this;
        }

        public Builder setShowAction(boolean showAction) {
            this.showAction = showAction;
            return this;
        }

        public Builder setShowLive(boolean showLive) {
            this.showLive = showLive;
            return this;
        }

        public Builder setShowReport(boolean showReport) {
            this.showReport = showReport;
            return this;
        }

        public Builder setShowShare(boolean showShare) {
            this.showShare = showShare;
            return this;
        }

        public Builder setUseAltTheme(boolean useAltTheme) {
            this.useAltTheme = useAltTheme;
            return this;
        }
    }

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The null check on the template only applies in debug builds: in a release build a null
     * template is accepted and the flags are copied anyway, so readers of `adTemplate` must allow
     * for null.
     */
    private BottomPanelParams(Builder builder) {
        this.adTemplate = Builder.getAdTemplate(builder);
        // The flags are copied when the build is not a debug build, or when a template is set; the
        // exception is reached only in a debug build with no template.
        if (!SdkBuildConfig.isDebug || this.adTemplate != null) {
            this.useAltTheme = Builder.isUseAltTheme(builder);
            this.showShare = Builder.isShowShare(builder);
            this.showAction = Builder.isShowAction(builder);
            this.showReport = Builder.isShowReport(builder);
            this.showLive = Builder.isShowLive(builder);
            return;
        }
        // The message uses the whole 27-entry table.
        throw new IllegalStateException(decode(0, 27, 2874));
    }
}
