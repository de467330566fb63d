package com.mirotra.customer.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mirotra.customer.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README "Start"): runs one activity under Robolectric with the server stand-in, prints
 * the texts on its screen and writes a PNG of its window to target/. System properties: activity (a class
 * name, default MainActivity), extras ("key=value,..."; whole numbers go as int, true/false as boolean),
 * qualifiers (e.g. "sw600dp" for a tablet), login ("email:password", signs in first), pin (sets the app PIN, session locked).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        AppTest.noAnimations();
        String[] login = System.getProperty("login", "").split(":", 2);
        if (login.length == 2) {
            signIn(login[0], login[1]);
        }
        if (!System.getProperty("pin", "").isEmpty()) {
            com.mirotra.customer.core.common.helpers.AppPreferences.putString("pin_code", System.getProperty("pin"));
            com.mirotra.customer.core.common.helpers.AppFlags.pinRequested = true;
        }
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Class<?> type = Class.forName(System.getProperty("activity", "com.mirotra.customer.core.main.activities.MainActivity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                putExtra(intent, keyValue[0].trim(), keyValue[1].trim());
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + type.getSimpleName() + ":");
        for (String text : Screen.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", type.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** Signs the customer in on the server and keeps the session on the device account, as the sign-in screen does. */
    public static void signIn(String email, String password) {
        com.mirotra.customer.core.auth.network.dto.CustomerInfoDto credentials = new com.mirotra.customer.core.auth.network.dto.CustomerInfoDto();
        credentials.email = email;
        credentials.password = password;
        com.mirotra.customer.core.auth.network.dto.LoginResponse response = com.mirotra.customer.core.common.application.Application.getComponent()
                .getApiComponent().login(credentials).toBlocking().value().result;
        com.mirotra.customer.core.auth.AppAccount.addAccount(new com.mirotra.customer.core.auth.AppAccount(email), response,
                com.mirotra.customer.core.common.application.Application.getContext());
    }

    private static void putExtra(Intent intent, String key, String value) {
        if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }
}
