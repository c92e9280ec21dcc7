package com.jaltabex.presskit.PressReader.q;

/**
 * Static mutable fields: a change applies to every reader in the process.
 */
public class PdfConfig {
    public static boolean fitEnabled = false;
    public static float minZoom = 1;
    public static float pageGap = 64;
    public static int pageMargin = 20;

    public static class ZoomConfig {
        public static float maxZoom = 10;
        public static float zoomStep = 1;
    }
    public static class ThumbnailConfig {
        public static int thumbWidth = 120;
        public static int thumbPadding = 8;
    }
}
