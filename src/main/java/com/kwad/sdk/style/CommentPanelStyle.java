package com.kwad.sdk.style;

import androidx.annotation.DrawableRes;

/**
 * Colours and icons of the comment panel and its bottom ad.
 */
public class CommentPanelStyle implements Style {
   @DrawableRes
   public int panelBackground;
   public String primaryColor;
   public String secondaryColor;
   public String tertiaryColor;
   public String quaternaryColor;
   @DrawableRes
   public int bottomAdBackground;
   public String bottomAdColor;
   @DrawableRes
   public int adItemLinkIcon;
   public String adItemLinkColor;
   @DrawableRes
   public int closeButtonIcon;
   public String closeButtonColor;
   @DrawableRes
   public int bottomAdCloseIcon;
   public String bottomAdCloseColor;
}
