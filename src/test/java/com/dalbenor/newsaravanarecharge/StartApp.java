/*
 * Follows the start path once and calls show on each screen: right after it is built, and, for the
 * login, after the fields and terms box are filled but before submitting. show prints the class,
 * the title and the text of every visible non-empty TextView, found depth first through the
 * window's view tree. It then draws the decor view into a bitmap and writes a PNG named after the
 * class, so each run overwrites the last. NATIVE graphics mode makes the draw render real pixels.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the back end's stand-in, launches the app at SplashActivity
 * and follows the start path Splash, Main, Login, Dashboard as the seeded user Ravi, printing each
 * screen's class and visible texts and writing a PNG of each to target/screens/. Left out of the
 * default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        show(splash);
        MainActivity main = next(splash, MainActivity.class);
        show(main);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.textInputEditText_Login_Username, RAVI);
        type(login, R.id.textInputEditText_Login_password, RAVI_PASSWORD);
        click(login, R.id.checkboxAccept);
        show(login);
        click(login, R.id.button_Login_Submit);
        show(next(login, DashboardActivity.class));
    }

    private static void show(Activity screen) throws Exception {
        waitFor("a little drawing time", () -> true);
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        for (String text : texts) System.out.println("   " + text);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 makes no difference here: PNG is lossless and Android ignores the
            // quality for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png);
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped together with all its children, so hidden texts
        // never appear in the listing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
