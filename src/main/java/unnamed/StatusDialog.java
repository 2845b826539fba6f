/*
 * Builds the dialog's views once in the constructor. Callers then chain the setters, each of which
 * returns the same dialog, before showing it. Both buttons send their clicks to onClick, which
 * picks the listener for the clicked button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oli2020.R;

/**
 * A dialog with a coloured mark for its type (0 confirm, 1 error, 2 success, 3 warning), a title,
 * a content text, a confirm button and an optional cancel button. A button with no listener
 * dismisses the dialog.
 */
public class StatusDialog extends Dialog implements View.OnClickListener {

    public interface ButtonClickListener {
        void onClick(StatusDialog statusDialog);
    }

    /**
     * The constructor's type indexes this array, so it must be 0 to 3; for example, type 2 colours
     * the mark with status_success, and 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TYPE_COLORS = {R.color.status_confirm, R.color.status_error,
            R.color.status_success, R.color.status_warning};

    private final TextView titleText, contentText;
    private final Button confirmButton, cancelButton;
    private ButtonClickListener confirmClickListener, cancelClickListener;

    public StatusDialog(Context context, int type) {
        super(context);
        // This must run before setContentView, because Android accepts window features only before
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_status);
        // The window spans the full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.status_mark).setBackgroundColor(context.getResources().getColor(TYPE_COLORS[type]));
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public StatusDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public StatusDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public StatusDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public StatusDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes up no space.
     */
    public StatusDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public StatusDialog setConfirmClickListener(ButtonClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public StatusDialog setCancelClickListener(ButtonClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the confirm button counts as cancel. In the test, tapping cancel
        // with no listener set simply closes the dialog.
        ButtonClickListener listener = view == confirmButton ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
