/*
 * Binds a generic message card: it sets the title and text, then adds actions in a fixed order.
 * The order is view case, the map, add to calendar, show screen, email and more info, each placed
 * through ActionsDataBinder in the next free slot. Navigation goes through the ScreenNavigator,
 * and addCustomLinks adds extra URL actions from a JSON list when a caller invokes it separately.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.listeners.EmailClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenericMessageBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String CASE_ID = "caseID";
    private static final String TITLE = "title";
    private static final String TEXT = "text";
    private static final String NAVIGATION_LINK = "navigationLink";
    private static final String MORE_INFO = "moreInfoURL";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String CUSTOM_URL_LINKS = "customURLLinks";

    /**
     * Decides whether the case and screen actions are offered and performs the navigation when
     * they are tapped.
     */
    private final ScreenNavigator screenNavigator;
    /**
     * Handed to navigateToCase when the view case action is tapped.
     */
    private ProgressBar progressBar;
    /**
     * Passed to LocationDataBinder.addMap to allow a live MapView when the location has no image
     * id.
     */
    private final boolean useMapViewFallback;

    public GenericMessageBinder(final ScreenNavigator screenNavigator, final ProgressBar progressBar, final boolean useMapViewFallback) {
        this.screenNavigator = screenNavigator;
        this.progressBar = progressBar;
        this.useMapViewFallback = useMapViewFallback;
    }

    @Override
    public void bind(
            final Context context,
            final MessageItem messageItem,
            final BaseMessageViewHolder viewHolder,
            final int position) {

        final JSONObject details = messageItem.getDetails();

        // A missing key yields an empty string, so each isNullOrEmpty check below also covers an
        // absent field.
        final String caseId = details.optString(CASE_ID);
        final String title = details.optString(TITLE);
        final String text = details.optString(TEXT);
        final String navigationLink = details.optString(NAVIGATION_LINK);
        final String emailAddress = details.optString(EMAIL_ADDRESS);
        final String moreInfoURL = details.optString(MORE_INFO);

        viewHolder.getHeader().setText(title);
        viewHolder.getDescription().setText(text);

        if (!StringUtil.isNullOrEmpty(caseId) && screenNavigator.canNavigateToCase(caseId)) {
            // The context is cast to FragmentActivity only when the action is tapped, so a context
            // of any other kind fails at the tap, not at bind time.
            final View.OnClickListener actionListener = v -> screenNavigator.navigateToCase((FragmentActivity) context, caseId, progressBar);

            ActionsDataBinder.addAction(viewHolder, context.getString(R.string.messages_view_case_action), actionListener);
        }

        LocationDataBinder.addMap(context, messageItem, viewHolder, useMapViewFallback);

        // The calendar action reads the description that was set just above, and it takes the slot
        // after the view case action.
        CalendarDataBinder.addListener(context, messageItem, title, viewHolder);

        // The progress button is hidden only after the case and calendar actions were placed, so
        // those two saw its visibility as it was when bind started.
        viewHolder.getProgressButton().setVisibility(View.GONE);

        if (!StringUtil.isNullOrEmpty(navigationLink)) {
            // A blank screen title means the navigator offers no screen for the link, and then no
            // show action is added.
            final CharSequence screenTitle = screenNavigator.getScreenTitle(context, navigationLink);

            if (!StringUtil.isNullOrEmpty(screenTitle)) {
                final String actionText = context.getString(R.string.messages_generic_show, screenTitle);

                ActionsDataBinder.addAction(viewHolder, actionText, v -> screenNavigator.navigateToScreen((FragmentActivity) context, navigationLink));
            }
        }

        if (!StringUtil.isNullOrEmpty(emailAddress)) {
            final EmailClickListener emailClickListener = new EmailClickListener(emailAddress);

            ActionsDataBinder.addAction(viewHolder, context.getString(R.string.messages_email_us), emailClickListener);
        }

        if (!StringUtil.isNullOrEmpty(moreInfoURL)) {

            final OnURLClickListener urlClickListener = new OnURLClickListener(moreInfoURL);

            ActionsDataBinder.addAction(viewHolder, context.getString(R.string.messages_more_info), urlClickListener);
        }
    }

    /**
     * bind never calls this method. The links go into whatever slots are still free when it runs,
     * so on a full card they fall through to the overflow list.
     */
    public void addCustomLinks(final MessageItem messageItem, final BaseMessageViewHolder viewHolder) {

        try {
            final JSONObject details = messageItem.getDetails();
            final String customUrlLinksJSONString = details.optString(CUSTOM_URL_LINKS);
            if (customUrlLinksJSONString != null) {
                final Type customUrlLinkType = new TypeToken<ArrayList<CustomURLLink>>() {
                }.getType();
                // Gson parses the string as a list of CustomURLLink objects; a null result is
                // treated as zero links.
                final List<CustomURLLink> customUrlLinks = new Gson().fromJson(customUrlLinksJSONString, customUrlLinkType);
                final int customLinkCount = customUrlLinks == null ? 0 : customUrlLinks.size();
                for (int i = 0; i < customLinkCount; i++) {
                    final CustomURLLink customUrlLink = customUrlLinks.get(i);
                    final OnURLClickListener customUrlLinkClickListener = new OnURLClickListener(customUrlLink.getURL());
                    ActionsDataBinder.addAction(viewHolder, customUrlLink.getLabel(), customUrlLinkClickListener);
                }
            }
        } catch (Exception e) {
            LogUtil.error("GenericMessageBinder", "Error parsing JSON.", e);
        }
    }
}
