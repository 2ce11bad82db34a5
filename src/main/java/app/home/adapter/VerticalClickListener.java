package app.home.adapter;

import android.view.View;

/**
 * Click handler made by VerticalAdapter for one bound row. It holds the row's bind-time position.
 */
public class VerticalClickListener implements View.OnClickListener {

    public final VerticalAdapter owner;
    public final int position;

    public VerticalClickListener(VerticalAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read at click time and must be non-null then.
        owner.listener.onClick(position);
    }
}
