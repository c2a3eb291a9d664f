package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.CardOverflowAdapter;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;

import java.util.Date;

import org.json.JSONObject;
import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

/**
 * Binds message data to viewholders.
 */
public class MessageDataBinder {
    private final Context context;
    private final Drawable readMessage;
    private final Drawable unreadMessage;
    private final String newMessageText;
    private final String oldMessageText;
    private final int cardPadding;
    private final String callText;

    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String ADDITIONAL_NOTES = "additionalNotes";
    private static final String CASE_REFERENCE = "caseReference";

    private final Handler mainHandler;

    /**
     * Create a new MessageDataBinder.
     *
     * @param context             the context used to obtain string resource
     * @param readMessageIcon     the drawable to use for a message marked as read
     * @param unreadMessageIcon   the drawable to use for a message marked as unread
     */
    public MessageDataBinder(final Context context, @DrawableRes final int readMessageIcon, @DrawableRes final int unreadMessageIcon) {
        this(context,
                ContextCompat.getDrawable(context, readMessageIcon),
                ContextCompat.getDrawable(context, unreadMessageIcon));
    }

    /**
     * Create a new MessageDataBinder.
     *
     * @param context the context used to obtain string resource
     * @param message the drawable to use for an icon
     */
    public MessageDataBinder(final Context context, final Drawable message) {
        this(context, message, null);
    }

    /**
     * Create a new MessageDataBinder.
     *
     * @param context             the context used to obtain string resource
     * @param readMessageDrawable     the drawable to use for a message marked as read
     * @param unreadMessageDrawable   the drawable to use for a message marked as unread (if null readMessageDrawable will be used)
     */
    public MessageDataBinder(final Context context, final Drawable readMessageDrawable, final Drawable unreadMessageDrawable) {
        this.context = context;

        readMessage = readMessageDrawable;

        // Without an unread drawable, new and old messages get the same icon and the same "read"
        // description, so nothing shows that a message is new.
        if (unreadMessageDrawable == null) {
            unreadMessage = readMessageDrawable;
            newMessageText = context.getString(R.string.read_message);
            oldMessageText = context.getString(R.string.read_message);
        } else {
            unreadMessage = unreadMessageDrawable;
            newMessageText = context.getString(R.string.new_message);
            oldMessageText = context.getString(R.string.read_message);
        }

        cardPadding = context.getResources().getDimensionPixelSize(R.dimen.card_padding);

        callText = context.getString(R.string.call_default);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Bind the data to the viewholder and additional information to the additional information textview.
     *
     * @param data                    the message to bind data from.
     * @param messageViewHolder       the viewholder to bind the data to.
     * @param customMessageDataBinder a custom binder to further bind data (can be null).
     */
    public void bind(final MessageItem data, final BaseMessageViewHolder messageViewHolder, final CustomMessageDataBinder customMessageDataBinder, final int position) {
        final Button firstActionButton = messageViewHolder.getFirstActionButton();
        final Button secondActionButton = messageViewHolder.getSecondActionButton();
        final CircleProgressButton progressButton = messageViewHolder.getProgressButton();
        Spinner overflowSpinner = messageViewHolder.getOverflowSpinner();

        // View holders are recycled, so every optional control is hidden first. Otherwise actions
        // from the previously bound message would stay visible. The visibility check near the end
        // relies on this reset.
        firstActionButton.setVisibility(View.GONE);
        secondActionButton.setVisibility(View.GONE);
        progressButton.setVisibility(View.GONE);
        overflowSpinner.setVisibility(View.GONE);

        final JSONObject jsonDetails = data.getDetails();

        Date sentDateTime = data.getSentDateTime();

        boolean isNew = data.isNew();

        // optString returns an empty string for a missing key, so the isNullOrEmpty checks below
        // treat an absent value and an empty one the same way.
        final String caseRef = jsonDetails.optString(CASE_REFERENCE);

        // A new adapter is made on every bind so overflow entries never carry over between
        // messages. Its count is read only after the custom binders have run.
        final CardOverflowAdapter adapter = new CardOverflowAdapter(context);
        overflowSpinner.setAdapter(adapter);

        overflowSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Position 0 is the resting entry and is ignored. Any other entry runs its
                // listener and then resets the spinner to 0. This lets the same entry be chosen
                // again, and the reset's own callback at position 0 falls through this guard.
                if (position > 0) {
                    View.OnClickListener onClickListener = adapter.getItem(position).getOnClickListener();
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }

                    adapterView.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });

        String formatedDate = DateUtil.relativeDateInShortFormat(context, sentDateTime);
        final String messageTitle = data.getTitle();

        String messageSubtitle;

        // The case reference appears in the subtitle only when the details hold a non-empty one.
        if (StringUtil.isNullOrEmpty(caseRef)) {
            messageSubtitle = context.getString(R.string.messages_subtitle, formatedDate);
        } else {
            messageSubtitle = context.getString(R.string.messages_subtitle_case, caseRef, formatedDate);
        }

        final ImageView itemIcon = messageViewHolder.getItemIcon();

        // Some layouts have no item icon, so a null icon view is skipped.
        if (itemIcon != null) {
            if (isNew) {
                setReadIcon(itemIcon, unreadMessage, newMessageText);
            } else {
                setReadIcon(itemIcon, readMessage, oldMessageText);
            }
        }

        messageViewHolder.getHeader().setText(messageTitle);
        messageViewHolder.getSentDate().setText(messageSubtitle);

        // The custom binder runs after the base fields are set, so it can overwrite them. It also
        // runs before the actions-row check, so any buttons it shows are counted.
        if (customMessageDataBinder != null) {
            customMessageDataBinder.bind(context, data, messageViewHolder, position);
        }

        final String additionalInfo = jsonDetails.optString(ADDITIONAL_NOTES);
        final String phoneNumber = jsonDetails.optString(PHONE_NUMBER);

        if (StringUtil.isNullOrEmpty(additionalInfo)) {
            messageViewHolder.getAdditionalInformation().setVisibility(View.GONE);
        } else {
            // The notes are rendered as HTML markup rather than plain text.
            messageViewHolder.getAdditionalInformation().setText(Html.fromHtml(additionalInfo));
            messageViewHolder.getAdditionalInformation().setVisibility(View.VISIBLE);
            messageViewHolder.getAdditionalInformation().setTextIsSelectable(true);

        }

        // A call action is added only when a non-empty phone number is present.
        if (!StringUtil.isNullOrEmpty(phoneNumber)) {
            PhoneNumberClickListener onClickListener = new PhoneNumberClickListener(phoneNumber);
            ActionsDataBinder.addAction(messageViewHolder, callText, onClickListener);
        }

        if (customMessageDataBinder instanceof GenericMessageBinder) {
            ((GenericMessageBinder) customMessageDataBinder).addCustomLinks(data, messageViewHolder);
        }

        // The actions row is shown only if this bind made the first action button or the progress
        // button visible. When the row is shown, the image and map lose their bottom margin.
        // Otherwise they take cardPadding as their bottom margin.
        if (firstActionButton.getVisibility() == View.VISIBLE || progressButton.getVisibility() == View.VISIBLE) {
            messageViewHolder.getActionsRow().setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams messageImageParams = (LinearLayout.LayoutParams) messageViewHolder.getMessageImage().getLayoutParams();
            LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) messageViewHolder.getMapView().getLayoutParams();

            messageImageParams.setMargins(0, 0, 0, 0);
            mapParams.setMargins(0, 0, 0, 0);

            messageViewHolder.getMessageImage().setLayoutParams(messageImageParams);
            messageViewHolder.getMapView().setLayoutParams(mapParams);
        } else {
            messageViewHolder.getActionsRow().setVisibility(View.GONE);

            LinearLayout.LayoutParams messageImageParams = (LinearLayout.LayoutParams) messageViewHolder.getMessageImage().getLayoutParams();
            LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) messageViewHolder.getMapView().getLayoutParams();

            messageImageParams.setMargins(0, 0, 0, cardPadding);
            mapParams.setMargins(0, 0, 0, cardPadding);

            messageViewHolder.getMessageImage().setLayoutParams(messageImageParams);
            messageViewHolder.getMapView().setLayoutParams(mapParams);
        }

        // More than one entry is needed, because position 0 is the resting entry and never runs an
        // action.
        if (adapter.getCount() > 1) {
            overflowSpinner.setVisibility(View.VISIBLE);
        } else {
            overflowSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * A null drawable hides the icon, which happens when a null drawable was given to the
     * constructor. The parameter also receives the unread drawable, despite its name.
     */
    private void setReadIcon(ImageView itemIcon, final Drawable readMessage, final String messageDescription) {
        if (readMessage == null) {
            itemIcon.setVisibility(View.GONE);
        } else {
            itemIcon.setImageDrawable(readMessage);
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.setContentDescription(messageDescription);
        }
    }

    /**
     * Custom binder to further bind data to be implemented by children.
     */
    public interface CustomMessageDataBinder {
        /**
         * Bind additional data to the action buttons and spinner.
         *
         * @param context              the context to bind against.
         * @param data                 the message to bind data from.
         * @param messageViewHolder    the viewholder to bind the data to.
         */
        void bind(Context context, MessageItem data, BaseMessageViewHolder messageViewHolder, final int position);
    }
}
