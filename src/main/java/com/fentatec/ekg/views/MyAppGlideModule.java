package com.fentatec.ekg.views;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 自定义
 */
public class MyAppGlideModule extends AppGlideModule {
}
