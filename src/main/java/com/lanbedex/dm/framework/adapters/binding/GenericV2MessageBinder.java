/*
 * Binds a generic message card whose actions come from a JSON "actions" array. Each entry is
 * parsed with Gson, filtered by the ActionValidator on its type, and wrapped in an Action. The
 * header and text are set first, then the calendar action, then the parsed actions in array order,
 * then the map, so the calendar action claims the first free slot.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.json.JSONCardAction;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenericV2MessageBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String TITLE = "title";
    private static final String TEXT = "text";

    private final ScreenNavigator screenNavigator;
    private final ProgressBar progressBar;
    private final boolean useMapViewFallback;
    /**
     * Only actions whose type it accepts are turned into Actions; the others are skipped.
     */
    private ActionValidator actionValidator;

    public GenericV2MessageBinder(
            final ScreenNavigator screenNavigator,
            final ProgressBar progressBar,
            final boolean useMapViewFallback,
            final ActionValidator actionValidator) {

        this.screenNavigator = screenNavigator;
        this.progressBar = progressBar;
        this.useMapViewFallback = useMapViewFallback;
        this.actionValidator = actionValidator;
    }

    @Override
    public void bind(
            final Context context,
            final MessageItem messageItem,
            final BaseMessageViewHolder viewHolder,
            final int position) {

        final JSONObject details = messageItem.getDetails();

        final String title = details.optString(TITLE);
        final String text = details.optString(TEXT);

        // opt returns the raw value, usually a JSONArray, and toString turns it back into JSON
        // text for Gson. When the key is absent, no actions are built.
        final Object actionsObj = details.opt("actions");
        final List<Action> actions = new ArrayList<>();

        if (actionsObj != null) {

            final String actionsJson = actionsObj.toString();

            final Type actionListType = new TypeToken<List<JSONCardAction>>(){}.getType();
            final List<JSONCardAction> jsonCardActions = new Gson().fromJson(actionsJson, actionListType);

            for (final JSONCardAction jsonCardAction : jsonCardActions) {
                // The type is checked before the Action is built, so a rejected entry never
                // reaches the card.
                if (actionValidator.isValid(jsonCardAction.getType())) {
                    actions.add(new Action(
                            jsonCardAction.getLabel(),
                            jsonCardAction.getType(),
                            jsonCardAction.getValue(),
                            (button, type, value) -> {
                                // Only INVESTIGATION and CASE set a click listener on the button,
                                // which opens the case whose id is the action's value. Any other
                                // type leaves the button untouched in this callback.
                                switch (type) {
                                    case "INVESTIGATION":
                                    case "CASE":
                                        button.setOnClickListener(
                                                v -> screenNavigator.navigateToCase((FragmentActivity) context, value, progressBar));
                                        break;
                                }
                            }));
                }
            }
        }

        viewHolder.getHeader().setText(title);
        viewHolder.getDescription().setText(text);

        // This must follow the description text above, because the calendar action copies the text
        // already shown in the description.
        CalendarDataBinder.addListener(context, messageItem, title, viewHolder);

        for (final Action action : actions) {
            ActionsDataBinder.addAction(
                    viewHolder,
                    action.getLabel(),
                    action.getOnClickListener());
        }

        LocationDataBinder.addMap(context, messageItem, viewHolder, useMapViewFallback);

        // The progress button is hidden last, after every action has been placed, so its
        // visibility on entry affected where the first action went.
        viewHolder.getProgressButton().setVisibility(View.GONE);
    }
}
