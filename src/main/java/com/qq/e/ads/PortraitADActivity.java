package com.qq.e.ads;

/** ADActivity for ad pages fixed upright (the manifest sets its orientation). */
public class PortraitADActivity extends ADActivity {
}
