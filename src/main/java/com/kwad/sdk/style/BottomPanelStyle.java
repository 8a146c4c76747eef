package com.kwad.sdk.style;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Colours and icons of the photo bottom panel (share, dislike, author shield).
 */
public class BottomPanelStyle implements Style {
   @DrawableRes
   public int panelBackground;
   public String primaryColor;
   public String secondaryColor;
   public String tertiaryColor;
   @DrawableRes
   public int shareIcon;
   @DrawableRes
   public int mediaShareIcon;
   @DrawableRes
   public int reportDislikeIcon;
   @DrawableRes
   public int authorShieldIcon;
   @ColorRes
   public int dislikeItemColor;
   @DrawableRes
   public int dislikeItemBackground;
   @DrawableRes
   public int dislikePanelCloseIcon;
}
