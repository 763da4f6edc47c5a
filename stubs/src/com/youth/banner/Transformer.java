package com.youth.banner;

/**
 * A stand-in for the banner library 1.4 (com.youth.banner), not the real library: the page
 * animation names; this Banner swaps pages without animation.
 */
public class Transformer {
    public static final Transformer Default = new Transformer();
}
