package app.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: the compat activity with the toolbar as its action bar.
 */
public abstract class AppActivity extends AppCompatActivity {
}
