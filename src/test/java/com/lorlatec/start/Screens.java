package com.lorlatec.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a user sees on a screen: its visible text, and a PNG of it under target/screens. */
public final class Screens {
    private Screens() {
    }

    public static List<String> visibleText(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * The text a user reads on the screen laid out at 720x1280: views laid out without a size are
     * left out (a dialog just shown has no layout yet and is read whole).
     */
    public static String text(Activity activity) {
        return String.join("\n", visibleText(layout(activity)));
    }

    private static void collect(View view, List<String> out) {
        if (view == null || !view.isShown() || view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    /**
     * Lays the screen out on a 720x1280 display, so lists make their rows, and runs the pre-draw
     * pass as a frame does (single-line labels place their text there).
     */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        root.getViewTreeObserver().dispatchOnPreDraw();
        return root;
    }

    /**
     * The view with this id as a user sees it: shown, with a width and height, inside the laid-out
     * window; anything else fails with the view's id and size.
     */
    public static View seen(Activity activity, int id) {
        layout(activity);
        return seen(activity.findViewById(id), activity.getResources().getResourceEntryName(id));
    }

    public static View seen(View view, String name) {
        if (view == null) {
            throw new AssertionError(name + ": no such view on the screen");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || at[0] >= WIDTH
                || at[1] >= HEIGHT || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
            throw new AssertionError(name + " is not where a user sees it: " + view.getWidth() + "x"
                    + view.getHeight() + " at " + at[0] + "," + at[1] + (view.isShown() ? "" : ", hidden"));
        }
        return view;
    }

    /** Prints the screen's text and saves target/screens/NAME.png; returns the PNG file. */
    public static File show(Activity activity, String name) throws Exception {
        File png = save(name, layout(activity));
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + png);
        System.out.println(text(activity));
        return png;
    }

    /**
     * The screen with a full-screen popup over it (the popup's content view), both laid out at
     * 720x1280: the popup's text is printed and the two, drawn in turn, saved as
     * target/screens/NAME.png.
     */
    public static File show(Activity activity, View popup, String name) throws Exception {
        popup.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, WIDTH, HEIGHT);
        popup.getViewTreeObserver().dispatchOnPreDraw();
        File png = save(name, layout(activity), popup);
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + " and its popup) -> " + png);
        System.out.println(String.join("\n", visibleText(popup)));
        return png;
    }

    /**
     * The screen with a drop-down popup shown under its anchor: the popup's window (its content on
     * the popup's background) at its own size, drawn below the anchor on the laid-out screen.
     */
    public static File show(Activity activity, PopupWindow popup, View anchor, String name) throws Exception {
        View window = popup.getContentView().getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout(activity).draw(canvas);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        canvas.translate(at[0], at[1] + anchor.getHeight());
        window.draw(canvas);
        File png = save(bitmap, name);
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + " and its drop-down) -> " + png);
        System.out.println(String.join("\n", visibleText(window)));
        return png;
    }

    private static File save(String name, View... layers) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View layer : layers) {
            layer.draw(canvas);
        }
        return save(bitmap, name);
    }

    /**
     * Lays a shown dialog's window out on the 720x1280 display as the window manager does: at the
     * window's own width and height (a wrap_content side at most the display's), then the pre-draw
     * pass. Returns the window's frame on the display, at its gravity and offsets, kept inside it.
     */
    public static Rect layout(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        decor.measure(spec(attrs.width, WIDTH), spec(attrs.height, HEIGHT));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        decor.getViewTreeObserver().dispatchOnPreDraw();
        int gravity = attrs.gravity == 0 ? Gravity.CENTER : attrs.gravity;
        Rect display = new Rect(0, 0, WIDTH, HEIGHT);
        Rect frame = new Rect();
        Gravity.apply(gravity, decor.getMeasuredWidth(), decor.getMeasuredHeight(), display, attrs.x, attrs.y, frame);
        Gravity.applyDisplay(gravity, display, frame);
        return frame;
    }

    private static int spec(int size, int display) {
        if (size == WindowManager.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(display, View.MeasureSpec.EXACTLY);
        }
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(Math.min(size, display), View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(display, View.MeasureSpec.AT_MOST);
    }

    /**
     * Prints a shown dialog's text and saves target/screens/NAME.png of it as a user sees it: its
     * window laid out on the 720x1280 display, over the dimmed screen behind it (drawn white).
     */
    public static File show(Dialog dialog, String name) throws Exception {
        Rect frame = layout(dialog);
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawColor(0x99000000);
        canvas.translate(frame.left, frame.top);
        decor.draw(canvas);
        File png = save(bitmap, name);
        System.out.println("=== " + name + " (dialog " + frame.toShortString() + ") -> " + png);
        System.out.println(String.join("\n", visibleText(decor)));
        return png;
    }

    private static File save(Bitmap bitmap, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
