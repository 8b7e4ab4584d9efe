/*
 * Starts the Backend, builds SwitcherActivity with native graphics, and then gives the screen
 * three seconds of wall time before taking the snapshot. The dump that follows is a depth-first
 * walk of the decor view's visible views, one line per view. The PNG is drawn from the same decor
 * view at the size layout gave it, so both outputs show the state at the end of that wait.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The start (README): opens the launcher screen under Robolectric, prints what it shows and saves
// a PNG of the window as target/start.png. Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Activity activity = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        // Each pass hands control to Backend.waitFor with a condition that already holds and then
        // sleeps 50 ms, so roughly sixty passes run before the snapshot.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Backend.waitFor(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The width and height come from the layout done by setup(); a zero size would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as " + png.getAbsolutePath());
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, and each level down
     * adds two spaces of indent, e.g. "  blog TextView \"…\"".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints "-" instead of an entry name.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
