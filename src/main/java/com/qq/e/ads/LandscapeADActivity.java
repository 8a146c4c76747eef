package com.qq.e.ads;

/** ADActivity for ad pages fixed sideways (the manifest sets its orientation). */
public class LandscapeADActivity extends ADActivity {
}
