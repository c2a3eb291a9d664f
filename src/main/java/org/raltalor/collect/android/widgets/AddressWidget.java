/*
 * A StringWidget whose answer field is built by a factory held on the Collect application instance
 * rather than created directly, so the application decides which EditText is used.
 */
package org.raltalor.collect.android.widgets;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.javarosa.form.api.FormEntryPrompt;
import org.raltalor.collect.android.application.Collect;

public class AddressWidget extends StringWidget {

    public AddressWidget(final Context context, final FormEntryPrompt prompt, final boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);
    }

    @Override
    protected TextView createEditText(final Context context) {
        // The factory must already be registered on Collect when this widget is built, or this
        // call has nothing to delegate to.
        return Collect.getInstance().getAddressWidgetViewFactory().createView(context);
    }

    /**
     * Supplies the EditText used as the address answer field.
     */
    public interface AddressWidgetViewFactory {
        EditText createView(final Context context);
    }
}
