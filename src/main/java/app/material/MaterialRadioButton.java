package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import c6.b_2;
import c6.k_2;
import c6.l_2;

import o.r_2;

import p5.ou2;

import v6.m_2;

public class MaterialRadioButton extends r_2 {

    public static final int DEFAULT_STYLE = k_2.Widget_MaterialComponents_CompoundButton_RadioButton;

    /**
     * Row i pairs with radioButtonColors[i]. A ColorStateList uses the first matching row, so keep
     * this order when editing.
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
        super(f7.a_2.a(context, attrs, b_2.radioButtonStyle, DEFAULT_STYLE), attrs,
                b_2.radioButtonStyle);

        // Reads the context the view actually holds, which is the one wrapped before super, so
        // styled attributes resolve against it.
        context = getContext();

        TypedArray a =
                m_2.d(context, attrs, l_2.MaterialRadioButton, b_2
                        .radioButtonStyle, DEFAULT_STYLE);

        if (a.hasValue(l_2.MaterialRadioButton_buttonTint)) {
            ColorStateList buttonTintList = ou2.C(context, a,
                    l_2.MaterialRadioButton_buttonTint);
            setButtonTintList(buttonTintList);
        }

        useMaterialThemeColors = a.getBoolean(l_2.MaterialRadioButton_useMaterialThemeColors, false);

        // The TypedArray must be recycled once all values are read.
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme colors are applied on attach only when no explicit tint is set, so an XML
        // buttonTint wins.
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

        // Passing false clears the tint to null instead of restoring a previous one.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; later theme attribute changes are not picked up.
        if (tintList == null) {
            int colorControlActivated = ou2.B(this, b_2.colorControlActivated);
            int colorOnSurface = ou2.B(this, b_2.colorOnSurface);
            int colorSurface = ou2.B(this, b_2.colorSurface);
            int[] radioButtonColors = new int[COLOR_STATES.length];
            // The third argument is 1.0 for enabled+checked, 0.54 for enabled+unchecked and 0.38
            // for both disabled rows.
            radioButtonColors[0] =
                    ou2.W(colorSurface, colorControlActivated, 1.0f);
            radioButtonColors[1] =
                    ou2.W(colorSurface, colorOnSurface, 0.54f);
            radioButtonColors[2] =
                    ou2.W(colorSurface, colorOnSurface, 0.38f);
            radioButtonColors[3] =
                    ou2.W(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(COLOR_STATES, radioButtonColors);
        }
        return tintList;
    }
}
