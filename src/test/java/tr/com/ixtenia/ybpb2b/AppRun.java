package tr.com.ixtenia.ybpb2b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import tr.com.ixtenia.ybpb2b.ui.MenuActivity;
import tr.com.ixtenia.ybpb2b.ui.ShowcaseFragment;

/**
 * Starts the app: the backend's stand-in and the real MenuActivity under Robolectric. Once the
 * showcase has loaded it prints what the screen shows and writes a screenshot to target/screen.png.
 * Run it with: mvn -B -q test -Dtest=AppRun (its name keeps it out of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends BackendTest {

    @Test
    public void run() throws Exception {
        // setup() drives create, start and resume. visible() attaches the window, so views get a
        // real size for the screenshot.
        final MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().visible().get();
        AppTestSupport.waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.rel_main_container) instanceof ShowcaseFragment);
        // Allows a second after the showcase appears for content that loads later.
        Thread.sleep(1000);
        AppTestSupport.waitUntil(() -> true);

        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        AppTestSupport.visibleTexts(screen, texts);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Screen:\n" + texts);

        // createBitmap throws for a zero width or height, so the decor view must have been laid
        // out by visible() above.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; target/ must exist or FileOutputStream
        // throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
