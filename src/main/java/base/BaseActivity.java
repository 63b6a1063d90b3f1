package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity: an AppCompatActivity with a helper that redraws its window.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * UiHelper is an inner class, so each helper is bound to this activity and reaches its window.
     */
    public final UiHelper uiHelper = new UiHelper();

    public UiHelper getUiHelper() {
        return uiHelper;
    }

    public class UiHelper {
        /** Redraws the window after its features, flags or content changed. */
        public void refresh() {
            // invalidate() must be called on the UI thread. It only schedules a redraw; nothing is
            // drawn during the call.
            getWindow().getDecorView().invalidate();
        }
    }
}
