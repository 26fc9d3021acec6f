/*
 * Builds a dialog whose body is a custom layout holding a title text and a message text, on top of
 * NiftyDialogBuilder. The two views are looked up once in init, and each fluent setter changes one
 * of them and returns this so calls can be chained.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.widget.TextView;

import cn.fxtone.activity.R;

public class SimpleDialogBuilder extends NiftyDialogBuilder{

    protected TextView customTitle;
    protected TextView messageText;

    public SimpleDialogBuilder(Context context) {
        super(context, R.style.dialog_untran);
    }

    public SimpleDialogBuilder(Context context, int theme, int tinColor) {
        super(context, theme, tinColor);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The layout is set first so that the two findViewById lookups below search inside it.
        setCustomView(R.layout.dialog_custom_progress_view);
        messageText = (TextView) findViewById(R.id.dialog_text_message);
        customTitle = (TextView) findViewById(R.id.dialog_title_message);

    }

    /**
     * Passes the message to toggleView before setting it as the text.
     */
    public SimpleDialogBuilder withMessageText(String msg) {
        toggleView(messageText, msg);
        messageText.setText(msg);

        return this; // to chain
    }

    public SimpleDialogBuilder withMessageTextSize(int size) {
        messageText.setTextSize(size);

        return this; // to chain
    }

    public SimpleDialogBuilder withMessageTextGravity(int gravity) {
        messageText.setGravity(gravity);

        return this; // to chain
    }


    public SimpleDialogBuilder withCustomTitleText(String text) {
        // Unlike withMessageText, this passes a fixed true to toggleView instead of the text
        // itself.
        toggleView(customTitle, true);
        customTitle.setText(text);

        return this; // to chain
    }

}
