/*
 * Checks ColorUtils.getContrastColor with one colour from each side: the dark 0xFF6200EE must get
 * white and the light 0xFFFFEB3B must get black.
 */
package app.forum.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {
    @Test
    public void darkColoursGetWhiteAndLightOnesBlack() {
        assertEquals(Color.WHITE, ColorUtils.getContrastColor(0xFF6200EE));
        assertEquals(Color.BLACK, ColorUtils.getContrastColor(0xFFFFEB3B));
    }
}
