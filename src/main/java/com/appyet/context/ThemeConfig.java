package com.appyet.context;

/** The colours of the app theme. */
public class ThemeConfig {
    public int ActionBarBgColor;
}
