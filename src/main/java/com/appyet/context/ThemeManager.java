/*
 * Reads the action bar colour once from the app theme and checks night mode at each call.
 */
package com.appyet.context;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.royal.ludo.online.R;

/** The app theme: dark in night mode, light otherwise, with the action bar of colorPrimary. */
public class ThemeManager {
    private final Context context;
    private final ThemeConfig themeConfig = new ThemeConfig();

    public ThemeManager(Context context) {
        this.context = context;
        TypedValue value = new TypedValue();
        // Wrapping with the manifest theme lets the Application context resolve theme attributes;
        // resolveRefs true follows references through to the final colour.
        new ContextThemeWrapper(context, context.getApplicationInfo().theme).getTheme()
                .resolveAttribute(R.attr.colorPrimary, value, true);
        themeConfig.ActionBarBgColor = value.data;
    }

    public boolean isDarkTheme() {
        // The mask keeps only the night bits of uiMode, dropping its type bits.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }
}
