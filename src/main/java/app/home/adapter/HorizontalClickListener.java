package app.home.adapter;

import android.view.View;

/**
 * Click handler made by HorizontalAdapter for one bound row. It remembers the position from bind
 * time.
 */
public class HorizontalClickListener implements View.OnClickListener {

    public final HorizontalAdapter owner;
    public final int position;

    public HorizontalClickListener(HorizontalAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read when the click happens, so it must still be non-null
        // then.
        owner.listener.onClick(position);
    }
}
