package cyou.joiplay.nscripter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here, where Robolectric is its host; left out of the normal test run.
 * mvn test -Dtest=Host -Dactivity=LauncherActivity|ONScripter [-Dgame=JSON -Dsettings=JSON]
 * builds the activity from an Intent with those extras, takes it to resumed, prints the app's log
 * and saves a picture of its window as target/ACTIVITY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to standard output, so the app's log shows in the console.
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "LauncherActivity");
        Class<? extends Activity> activityClass =
                Class.forName("cyou.joiplay.nscripter." + name).asSubclass(Activity.class);
        // An unset property puts a null extra.
        Intent intent = new Intent()
                .putExtra("game", System.getProperty("game"))
                .putExtra("settings", System.getProperty("settings"));
        // setup() takes the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        View window = activity.getWindow().getDecorView();
        // The decor view has a size only after setup lays it out; createBitmap throws on a zero
        // width.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create folders.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
