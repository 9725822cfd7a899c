// Stand-in for Toasty: the app's plain ("normal") toasts, made with android.widget.Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** Toast styling; the app keeps the defaults, so there is nothing to set and apply() changes nothing. */
    public static class Config {
        private static final Config INSTANCE = new Config();

        public static Config getInstance() {
            return INSTANCE;
        }

        public void apply() {
        }
    }
}
