/*
 * Walks the app from its launcher activity through up to five screens under Robolectric and saves
 * a PNG of each to target/screens. The model server starts first, and the port it reports goes
 * into a credentials JSON under target/confighost. That JSON lists both model links and this app's
 * package, and only once it is written is the credentials server started over that folder. Each
 * pass builds the activity the previous screen started, runs the main looper, captures the window
 * and takes the next started intent.
 */
package com.caldetro.photoenhancer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import confighost.CredentialsServer;
import modelserver.ModelServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric the way the launcher would and follows the screens it opens,
 * saving a picture of each under target/screens. The stand-ins of the config host and the model
 * servers run meanwhile. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer models = ModelServer.start(0);
        String base = "http://127.0.0.1:" + models.getAddress().getPort();
        File root = new File("target/confighost");
        File credentials = new File(root, "AIModel/IP_Key/credentials.json");
        credentials.getParentFile().mkdirs();
        Files.write(credentials.toPath(), ("{\"data\": ["
                + "{\"api_key\": \"Cre_Aws_Waifu2x_Model\", \"api_ip_link\": \"" + base + "/new_enhancer/\"},"
                + "{\"api_key\": \"Cre_Aws_Colorization_Model\", \"api_ip_link\": \"" + base + "/colorization/\"}],"
                + " \"android_package_name\": [{\"package_name\": \"" + app.getPackageName() + "\"}]}").getBytes(StandardCharsets.UTF_8));
        HttpServer config = CredentialsServer.start(root);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first launcher match is used, and setClassName makes the intent explicit so
        // getComponent() is set for the first pass. If the app has no launcher activity, get(0)
        // throws IndexOutOfBoundsException here.
        Intent next = launch.setClassName(app, launchers.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The walk also ends when the last screen started nothing, or started an intent with no
        // component, which names no class to load.
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            // Two more virtual seconds give the screen time to start its successor, which
            // getNextStartedActivity returns, or null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(app).getNextStartedActivity();
        }
        config.stop(0);
        models.stop(0);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 because Bitmap.createBitmap rejects a zero size, which a view
        // that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
