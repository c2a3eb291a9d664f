/*
 * Lists a client's ClientLink entries sorted by the linked client's age. Each row shows a round
 * thumbnail with the client's initials, tinted by gender, plus the full name with age and a
 * caution icon when special cautions exist. A role line appears only in the role layout. A row
 * click runs inside Transaction.run and either goes to an optional listener or opens
 * ViewClientActivity, with the image and caution views passed along when the
 * showClientDetailsFirst preference is on and the context is an Activity. updateItem(Client) looks
 * up the link for a changed client and refreshes that row.
 */
package com.lanbedex.dm.framework.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.ui.activities.ViewClientActivity;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.ClientUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import org.raltalor.collect.android.views.TextShapeDrawable;

public class ClientTabAdapter extends SortedDetailAdapter<ClientLink>
{
    /**
     * Chooses between the role and non-role row layouts; roleView is null in rows inflated without
     * a role view, which bindData checks for.
     */
    private final boolean showRole;
    /**
     * The gender tint colours are resolved once here rather than on every bind.
     */
    private final int unknownColor;
    private final int femaleColor;
    private final int maleColor;
    private final LanbedexSharedPreferences sharedPreferences;
    private final TextShapeDrawable.IShapeBuilder initialsDrawableBuilder;
    private LayoutInflater inflater;
    /**
     * Optional and read at click time; while it is null, a click opens ViewClientActivity instead.
     */
    private ClientLinkClickListener listener;

    public interface ClientLinkClickListener
    {
        void onClientLinkClick(ClientLink clientLink);
    }

    public ClientTabAdapter(final Context context,List<ClientLink> clients,
                            final LanbedexSharedPreferences _sharedPreferences, boolean showRole)
    {
        super(clients);
        sharedPreferences = _sharedPreferences;
        this.showRole    = showRole;
        initialsDrawableBuilder = ClientUtil.getInitialsBuilder(context.getResources());
        inflater = LayoutInflater.from(context);
        unknownColor = ContextCompat.getColor(context, R.color.allegation_unknown);
        femaleColor = ContextCompat.getColor(context, R.color.allegation_female);
        maleColor = ContextCompat.getColor(context, R.color.allegation_male);
    }

    @Override
    protected SortedList<ClientLink> createSortedList()
    {
        return new SortedList<>(ClientLink.class, new DMSortListCallback<ClientLink>(this)
        {
            @Override
            public int compare(final ClientLink o1, final ClientLink o2)
            {
                //sort list by age
                return ClientUtil.compareByAge(o1.getCachedClient(), o2.getCachedClient());
            }

            @Override
            public boolean areItemsTheSame(final ClientLink item1, final ClientLink item2)
            {
                // Matches on the link's own internal ID, not the client's, so two links to the
                // same client are separate rows.
                return item1.getInternalID() == item2.getInternalID();
            }

            @Override
            public boolean areContentsTheSame(final ClientLink oldItem, final ClientLink newItem)
            {
                // Always false, so re-adding a known link always reports a change and rebinds the
                // row.
                return false;
            }
        });
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        int layoutId = showRole ? R.layout.row_client_role_tab : R.layout.row_client_tab;
        return new ClientViewHolder(inflater.inflate(layoutId, viewGroup, false));
    }

    /**
     * Takes effect on the next click, since the click handler reads the field each time rather
     * than capturing it.
     */
    public void setListener(final ClientLinkClickListener listener)
    {
        this.listener = listener;
    }

    public class ClientViewHolder extends DetailItemViewHolder<ClientLink>
    {
        private final Context context;
        private final ImageView imageView;
        private final ImageView cautionView;
        private final TextView  nameView;
        private final TextView roleView;

        ClientViewHolder(View view)
        {
            super(view);
            context = view.getContext();
            imageView = view.findViewById(R.id.row_client_image);
            cautionView = view.findViewById(R.id.row_client_cautions);
            nameView = view.findViewById(R.id.row_client_name);
            roleView = view.findViewById(R.id.row_client_role);

            view.setOnClickListener(v -> Transaction.run(new Transaction.Work()
            {
                @Override
                public void work() throws Exception
                {
                    // The position is checked inside the transaction work, just before getItem, so
                    // an item that is gone by then is skipped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    ClientLink clientLink = getItem(getAdapterPosition());
                    if (listener == null)
                    {
                        //If showClientDetailsFirst is true then animate through imageView only if context implementation is of activity.
                        //For animating through imageView, we need activity instance for generating options and to start transition.
                        boolean showClientDetailsFirst = sharedPreferences.showClientDetailsFirst();
                        boolean isActivity = context instanceof Activity;
                        // Preference off, or a context that is not an Activity, gives the plain
                        // launch; only preference on with an Activity context uses the launch that
                        // receives imageView and cautionView.
                        if (!showClientDetailsFirst || !isActivity)
                        {
                            ViewClientActivity.launchActivity(context, clientLink);
                        }
                        else
                        {
                            ViewClientActivity.launchActivity((Activity) context, clientLink, imageView, cautionView);
                        }
                    }
                    else
                    {
                        //Hand the click to the listener without animating through image views.
                        listener.onClientLinkClick(clientLink);
                    }
                }
            }));
        }

        @Override
        public void bindData(ClientLink clientLink, int position)
        {
            Client client = clientLink.getClient();

            // Any gender other than FEMALE or MALE, including null, keeps the unknown colour;
            // equals is called on the constant, so a null genderType is safe.
            int drawableColor = unknownColor;
            Client.GENDER_TYPE genderType = client.getGenderType();
            if (Client.GENDER_TYPE.FEMALE.equals(genderType))
            {
                drawableColor = femaleColor;
            }
            else if (Client.GENDER_TYPE.MALE.equals(genderType))
            {
                drawableColor = maleColor;
            }

            // Load client thumbnail
            TextShapeDrawable initialsDrawable = initialsDrawableBuilder.buildRound(StringUtil.getInitials(context, client.getFirstName(), client.getLastName()),
                            drawableColor);

            // The initials drawable built above goes to getPhotoThumbnail together with imageView,
            // using this holder's context.
            new BaseImageUtil().getPhotoThumbnail(context, client, imageView, false, initialsDrawable);

            nameView.setText(ClientUtil.getClientFullNameAge(context, client));

            // Show cautions icon if any
            if (StringUtil.isNullOrEmpty(client.getSpecialCautions()))
            {
                // The description and accessibility flag are cleared along with visibility, so a
                // recycled row that showed a caution icon is not still announced.
                cautionView.setVisibility(View.GONE);
                cautionView.setContentDescription(null);
                cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            else
            {
                cautionView.setVisibility(View.VISIBLE);
                cautionView.setContentDescription(context.getString(R.string.special_caution_content_description));
                cautionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // The null check makes the non-role layout skip the second line entirely.
            if (roleView != null) addSecondLine(roleView, clientLink);
        }
    }

    /**
     * Visibility is set to VISIBLE first and then switched to GONE for null or empty roles, so a
     * recycled row never keeps a stale state. A link with no roles shows no empty line.
     */
    private void addSecondLine(final TextView roleView, final ClientLink clientLink)
    {
        String roles = clientLink.getLocalisedRoles();
        roleView.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(roles))
        {
            roleView.setText(roles);
        }
        else
        {
            roleView.setVisibility(View.GONE);
        }
    }


    /**
     * Scans the rows in order and reads each link's client inside Transaction.get, comparing
     * internal IDs. On the first match it calls the ClientLink overload of updateItem and returns
     * true. It returns false if nothing matches, which includes an empty list. If several links
     * point to the same client, only the first is refreshed.
     */
    public boolean updateItem(final Client client)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            final ClientLink linker = getItem(i);

            Client tmpClient = Transaction.get(new Transaction.Getter<Client>()
            {
                @Override
                public Client get() throws Exception
                {
                    return linker.getClient();
                }
            });

            if (client.getInternalID() == tmpClient.getInternalID())
            {
                updateItem(linker);
                return true;
            }
        }
        return false;
    }

}
