/*
 * Unit tests for the custom widgets and small helpers, run inside one themed plain Activity. They
 * cover a checkbox whose tint comes from the theme only once it is attached and only when none is
 * given, a helper that copies a button's shape and stroke into the layers of its background, a
 * chained animation wrapper that keeps working without doing anything once its view is gone, and a
 * Runnable that sets a field only when it runs. Each test builds its own objects, and the only
 * thing they share is the activity.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimationCallbacks;
import app.animation.ViewAnimatorWrapper;
import app.state.TargetHolder;
import app.ui.FieldAssigner;
import button.ButtonShapeHelper;
import checkbox.ThemedCheckBox;
import material.ShapeLayerDrawable;
import material.ShapeModel;

public class WidgetsTest extends CleanerTestBase {
    /**
     * The field initializer creates the activity first, and the instance block below then gives it
     * the app theme before any test runs.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void themedCheckBoxTakesTheThemesBlendedTintUnlessOneIsGiven() {
        AttributeSet flag = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build();
        ThemedCheckBox box = new ThemedCheckBox(activity, flag);
        // The tint is absent right after construction and is worked out only when the box is
        // attached.
        assertNull(box.getButtonTintList());
        activity.setContentView(box);
        ColorStateList tint = box.getButtonTintList();
        int accent = activity.getColor(R.color.accent);
        assertEquals(accent, tint.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
        int onSurface = activity.getColor(R.color.on_surface);
        int unchecked = tint.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
        // The unchecked tint is a 54/46 blend per channel: round(0x21 × 0.54 + 0xFF × 0.46) =
        // round(17.82 + 117.3) = 135.
        assertEquals(Color.rgb(Math.round(0x21 * 0.54f + 0xFF * 0.46f), Math.round(0x21 * 0.54f + 0xFF * 0.46f),
                Math.round(0x21 * 0.54f + 0xFF * 0.46f)), unchecked);
        assertTrue(onSurface != unchecked);

        // Turning theme colors off removes the tint instead of keeping the old one.
        box.setUseMaterialThemeColors(false);
        assertNull(box.getButtonTintList());

        AttributeSet given = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(android.R.attr.buttonTint, "#FF0000").build();
        ThemedCheckBox red = new ThemedCheckBox(activity, given);
        activity.setContentView(red);
        // A buttonTint given in the attributes wins over the theme color.
        assertEquals(Color.RED, red.getButtonTintList().getDefaultColor());
    }

    @Test
    public void buttonShapeHelperReachesEachLayerAndStrokesFrontAndBack() {
        ShapeModel round = new ShapeModel(4);
        ShapeLayerDrawable back = new ShapeLayerDrawable(round);
        ShapeLayerDrawable front = new ShapeLayerDrawable(round);
        ShapeLayerDrawable ripple = new ShapeLayerDrawable(round);
        ButtonShapeHelper helper = new ButtonShapeHelper(new MaterialButton(activity, null), round);
        // Called before layerDrawable is set, this only stores the shape, because there are no
        // layers yet to update.
        helper.setShapeAppearance(new ShapeModel(1));
        // Builds the layer tree the helper walks: an inset around a [back, front] stack, plus a
        // ripple layer.
        helper.layerDrawable = new LayerDrawable(new Drawable[] {
                new InsetDrawable(new LayerDrawable(new Drawable[] {back, front}), 2), ripple});

        ShapeModel pill = new ShapeModel(12);
        helper.setShapeAppearance(pill);
        assertSame(pill, helper.shapeAppearance);
        // A new shape must reach the layers inside the inset as well as the top-level ripple.
        assertSame(pill, front.drawableState.shapeModel);
        assertSame(pill, back.drawableState.shapeModel);
        assertSame(pill, ripple.drawableState.shapeModel);

        helper.strokeWidth = 3;
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        helper.useSurfaceColor = true;
        helper.updateStroke();
        assertEquals(Color.BLUE, front.strokeColor.getDefaultColor());
        assertEquals(3, front.strokePaint.getStrokeWidth(), 0);
        // When the surface color is used, the back layer is drawn with the theme's surface color;
        // otherwise it gets color 0.
        assertEquals(activity.getColor(R.color.surface), back.strokeColor.getDefaultColor());
        helper.useSurfaceColor = false;
        helper.updateStroke();
        assertEquals(0, back.strokeColor.getDefaultColor());

        helper.strokeColor = new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {Color.RED, Color.GREEN});
        helper.updateStroke();
        // The layers are attached as the button's background, so pressing the button changes the
        // state the front layer draws with.
        helper.button.setBackground(helper.layerDrawable);
        helper.button.setPressed(true);
        front.draw(new Canvas());
        assertEquals("the edge follows the button's pressed state", Color.RED, front.strokePaint.getColor());
    }

    @Test
    public void viewAnimatorWrapperAnimatesAndReportsUntilTheViewIsGone() {
        View view = new View(activity);
        activity.setContentView(view);
        List<String> told = new ArrayList<>();
        AnimationCallbacks callbacks = new AnimationCallbacks() {
            public void onAnimationStart(View v) {
                told.add("start " + (v == view));
            }

            public void onAnimationEnd(View v) {
                told.add("end " + (v == view));
            }

            public void onAnimationCancel(View v) {
                told.add("cancel");
            }
        };
        ViewAnimatorWrapper wrapper = new ViewAnimatorWrapper(view);
        // Every setter returns the same wrapper, so calls can be chained.
        assertSame(wrapper, wrapper.alpha(0.5f).translateY(10).setDuration(100).setListener(callbacks));
        // 500 ms of looper time is more than the 100 ms animation, so the start and end callbacks
        // have both run.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("start true", "end true"), told);
        assertEquals(0.5f, view.getAlpha(), 0.001);
        assertEquals(10, view.getTranslationY(), 0.001);

        // Once viewRef is cleared, chained calls still return the wrapper but no animation runs
        // and no callback fires.
        wrapper.viewRef.clear();
        assertSame(wrapper, wrapper.alpha(1).translateY(0).setDuration(10).setListener(callbacks).setUpdateListener(null));
        wrapper.cancelAnimation();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The view keeps its old alpha, and the list still holds only the first two callbacks.
        assertEquals(0.5f, view.getAlpha(), 0.001);
        assertEquals(2, told.size());
    }

    @Test
    public void fieldAssignerSetsTheValueOnlyWhenRun() {
        TargetHolder target = new TargetHolder();
        // Creating the assigner leaves the field untouched; only run() writes the value.
        FieldAssigner assigner = new FieldAssigner(target, "set");
        assertNull(target.value);
        assigner.run();
        assertEquals("set", target.value);
    }
}
