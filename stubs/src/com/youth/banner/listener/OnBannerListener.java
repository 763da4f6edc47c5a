package com.youth.banner.listener;

/**
 * A stand-in for the banner library 1.4 (com.youth.banner), not the real library: told the
 * position (from 0) of the page that was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
