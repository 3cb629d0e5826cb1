/*
 * Reads the parsed configuration root once, at construction: it keeps the "settings" and "license"
 * entries and works out the toolbar color, tint color and logo flag from settings, so later reads
 * need no parsing.
 */
package com.welriria.app;

import d.b.a.h_2;

import lib.tapped.core.ColorParser;

/** The configuration asset: "settings" and "license". */
public class Configuration {
    public final h_2 settings, license;
    public final int toolbarColor, tintColor;
    public final boolean showLogo;

    public Configuration(h_2 root) {
        settings = (h_2) root.b.get("settings");
        license = (h_2) root.b.get("license");
        // Both colors go through ColorParser, so a missing or malformed color value throws here,
        // while the configuration is built.
        toolbarColor = ColorParser.parse(settings.D("toolbarColor"));
        tintColor = ColorParser.parse(settings.D("tintColor"));
        showLogo = settings.j("showLogo");
    }

    /**
     * Read from settings on each call, unlike the colors.
     */
    public String getCode() {
        return settings.D("code");
    }
}
