/*
 * Shows one client's details in a tabbed pager, reached through a ClientLink. The link is read
 * from the database in onCreate by the internal ID stored in the fragment's arguments. The pager
 * adapter offers the full or the limited tab set, depending on the link's ClientRelatable. The
 * toolbar shows the client's name, taken from a client that is loaded once and then cached. After
 * an activity result, the result goes to the selected tab and the link is refreshed.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailsPagerAdapter;
import com.lanbedex.dm.framework.adapters.ClientPagerAdapter;
import com.lanbedex.dm.framework.adapters.LimitedClientPagerAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.db.ClientLink;
import com.lanbedex.dm.framework.db.ClientLinkDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

public class ViewClientFragment extends BaseTabbedDetailFragment {

    /**
     * Argument key; its value is the link's internal ID, not a client object.
     */
    private static final String CLIENT = "clientLink";

    private ClientLink clientLink;
    private Client client;

    /**
     * Only the ID is stored, so a recreated fragment reads the link from the database again
     * instead of relying on a held object.
     */
    public static ViewClientFragment newInstance(final ClientLink clientLink){
        final ViewClientFragment viewFragment = new ViewClientFragment();

        final Bundle bundle = new Bundle();
        bundle.putLong(CLIENT, clientLink.getInternalID());
        viewFragment.setArguments(bundle);

        return viewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance; if the key is missing, getLong yields 0 and
        // that ID is read.
        this.clientLink = Transaction.get(new Transaction.Getter<ClientLink>() {
            @Override
            public ClientLink get() throws Exception {
                return ClientLinkDao.getInstance().read(getArguments().getLong(CLIENT));
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setBackgroundResource(R.color.primary);
        getTabLayout().setBackgroundResource(R.color.primary);

        ViewPager viewPager = getViewPager();

        // Starts the activity's postponed enter transition only after a layout pass in which the
        // pager has at least one child page, so the animation runs over real content. The listener
        // then removes itself, so the transition is started only once.
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if(viewPager.getChildCount() > 0){
                viewPager.removeOnLayoutChangeListener(this);
                ActivityCompat.startPostponedEnterTransition(requireActivity());
            }
            }
        });
    }

    @Override
    protected int getToolbarMenu() {
        return 0;
    }

    @Override
    protected View.OnClickListener getNavigationOnClickListener() {
        return v -> requireActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is forwarded only to a selected tab that passes the validity check. The link
        // is then refreshed from the database so edits made elsewhere show up.
        BaseDetailTabFragment selectedFragment = getSelectedFragment();

        if(selectedFragment != null && ViewUtil.isValidFragment(selectedFragment)) {
            selectedFragment.onActivityResult(requestCode, resultCode, intent);
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    ClientLinkDao.getInstance().refresh(clientLink);
                }
            });
            // Update the toolbar title in case the name has changed
            getToolbar().setTitle(getToolbarTitle());
        }
    }

    @Override
    protected Drawable getToolbarIcon() {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back);
    }

    @Override
    protected String getToolbarIconContentDescription() {
        return getString(R.string.nav_button_back);
    }

    @Override
    protected String getToolbarTitle() {
        // If the last name is null or empty, only the first name is returned (for example "Ana");
        // otherwise both names are put into the full_client_name string.
        String firstName = getClient().getFirstName();
        String lastName = getClient().getLastName();
        if (StringUtil.isNullOrEmpty(lastName)){
            return firstName;
        }
        return getString(R.string.full_client_name, firstName, lastName);
    }

    @Override
    public BaseDetailsPagerAdapter getPagerAdapter() {
        // The relatable is read inside a transaction because it is reached through the link's
        // relation.
        ClientRelatable clientRelatable = Transaction.get(new Transaction.Getter<ClientRelatable>() {
            @Override
            public ClientRelatable get() throws Exception {
                return clientLink.getClientRelatable();
            }
        });

        // Relatables that call for limited details get the limited adapter with fewer tabs; all
        // others get the full client adapter.
        if (clientRelatable.showLimitedDetailsTabs()){
            return new LimitedClientPagerAdapter(clientLink, getChildFragmentManager());
        }
        return new ClientPagerAdapter(clientLink, getChildFragmentManager());
    }

    /**
     * Loads the client from the link on the first call and reuses that object for the rest of the
     * fragment's life.
     */
    private Client getClient() {
        if (client == null) {
            client = Transaction.get(new Transaction.Getter<Client>() {
                @Override
                public Client get() throws Exception {
                    return clientLink.getClient();
                }
            });
        }

        return client;
    }
}
