/*
 * Shows a fixed layout with a message and two buttons. Both buttons go to onClick, which dismisses
 * the dialog first. Only the confirm button then calls callback, so with a null callback either
 * button just closes it.
 */
package app.keyboard.main.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixbero.likeyboard.R;

/**
 * A message with a cancel and a confirm button. Both dismiss it; confirm then calls callback.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public PurchaseCallback callback;

    public ConfirmDialog(Context context) {
        // The one-argument form shows the generic confirm message.
        this(context, R.string.dialog_confirm);
    }

    public ConfirmDialog(Context context, int messageId) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(messageId);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // The dialog is already closed when the callback runs, and cancel never reaches the
        // callback.
        if (view.getId() == R.id.btn_dialog_confirm && callback != null) {
            callback.onConfirm();
        }
    }

    public interface PurchaseCallback {
        void onConfirm();
    }
}
