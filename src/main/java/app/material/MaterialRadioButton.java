/*
 * Material-themed radio button. The constructor wraps the context in a theme overlay and reads two
 * styled attributes: an explicit button tint and a useMaterialThemeColors flag. When attached, the
 * view applies a tint derived from the theme, but only if the flag is set and no tint exists yet.
 * That tint list is built once and cached in tintList.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {

    public static final int DEFAULT_STYLE = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    /**
     * Rows line up with the colors built in getMaterialThemeColorsTintList: enabled checked,
     * enabled unchecked, disabled checked, disabled unchecked. A negative id means the state must
     * be absent.
     */
    public static final int[][] COLOR_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, DEFAULT_STYLE), attrs,
                R.attr.radioButtonStyle);

        // Reads the context back from the view so attributes resolve against the overlay-wrapped
        // context, not the one passed in.
        context = getContext();

        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.MaterialRadioButton, R.attr
                        .radioButtonStyle, DEFAULT_STYLE);

        if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            ColorStateList buttonTintList = MaterialResources.getColorStateList(context, a,
                    R.styleable.MaterialRadioButton_buttonTint);
            setButtonTintList(buttonTintList);
        }

        // The flag is only recorded here. onAttachedToWindow acts on it, and only when no explicit
        // tint was applied above.
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

        // All needed values are read before the TypedArray is recycled.
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An XML buttonTint makes getButtonTintList non-null, so it takes precedence over the
        // theme colors.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Sets whether to use the theme's {@code colorControlActivated}, {@code colorOnSurface} and
     * {@code colorSurface} colors for its button tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        // Passing false sets the tint to null; it does not restore a tint read from XML.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] radioButtonColors = new int[COLOR_STATES.length];
            // layer draws the second color over colorSurface at the given alpha. For example, a
            // black onSurface over a white surface at 0.54 gives about 117 per channel (255 ×
            // 0.46). Both disabled states use 0.38.
            radioButtonColors[0] =
                    MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            radioButtonColors[1] =
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            radioButtonColors[2] =
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            radioButtonColors[3] =
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(COLOR_STATES, radioButtonColors);
        }
        return tintList;
    }
}
