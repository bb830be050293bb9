/*
 * Builds the error overlay: an opaque white TextView that stays hidden until text is set and it is
 * made visible.
 */
package widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class ErrorView {
    public final TextView root;

    public ErrorView(Context context) {
        root = new TextView(context);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setVisibility(View.GONE);
    }
}
