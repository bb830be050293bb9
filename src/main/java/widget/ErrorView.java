package widget;

import android.content.Context;
import android.widget.TextView;

public final class ErrorView {
    public final TextView root;

    public ErrorView(Context context) {
        root = new TextView(context);
        root.setBackgroundColor(-1);
        root.setVisibility(8);
    }
}
