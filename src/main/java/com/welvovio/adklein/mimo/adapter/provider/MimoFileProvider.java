package com.welvovio.adklein.mimo.adapter.provider;

import com.miui.zeus.mimo.sdk.FileProvider;

/**
 * - 小米广告SDK的FileProvider
 */
public class MimoFileProvider extends FileProvider {}
