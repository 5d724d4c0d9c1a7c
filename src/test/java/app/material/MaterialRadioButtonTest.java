/*
 * Checks that MaterialRadioButton takes its button tint from the theme's colorControlActivated
 * when it is attached to a window, only if its attributes gave no buttonTint, and that turning off
 * material theme colors removes that tint again.
 */
package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.altania.allstorystatussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialRadioButtonTest {

    @Test
    public void themeTintIsAppliedOnAttachOnlyWhenNoTintIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppTheme supplies colorControlActivated for the button's theme tint.
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme);
        MaterialRadioButton themed = new MaterialRadioButton(context, null);
        // buttonTint set in the attributes: this button must keep red after it is attached.
        MaterialRadioButton xmlTint = new MaterialRadioButton(context, Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.buttonTint, "#ff0000").build());
        // No tint before attachment; it is applied on attach.
        assertNull(themed.getButtonTintList());

        LinearLayout root = new LinearLayout(context);
        root.addView(themed);
        root.addView(xmlTint);
        // setContentView attaches both buttons to the window, which triggers the tint logic.
        activity.setContentView(root);

        TypedValue activated = new TypedValue();
        context.getTheme().resolveAttribute(
                com.google.android.material.R.attr.colorControlActivated, activated, true);
        // Both tints are read for the enabled and checked state: the themed button shows
        // colorControlActivated and the other keeps red.
        int[] enabledChecked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        assertEquals(activated.data, themed.getButtonTintList().getColorForState(enabledChecked, 0));
        assertEquals(Color.RED, xmlTint.getButtonTintList().getColorForState(enabledChecked, 0));

        // Turning off theme colors clears the tint the button applied itself.
        themed.setUseMaterialThemeColors(false);
        assertNull(themed.getButtonTintList());
    }
}
