/*
 * Shows a form's index as an overlay list that the user drills into one level at a time. The
 * activity injects its fields, wires a RecyclerView to FormIndexAdapter, and from then on only
 * talks to FormIndexViewModel: row taps go to onIndexSelected and back presses go to upLevel. The
 * view model answers through four LiveData streams. They swap the list with a slide animation,
 * switch between the close and back icons, show or hide the spinner, or finish the screen.
 * Finishing with RESULT_OK means a leaf entry was picked and the form controller has already
 * jumped to it; the other exit goes through the normal back path.
 */
package com.lanbedex.dm.framework.forms.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.FormInstance;
import com.lanbedex.dm.framework.listeners.SimpleAnimationListener;
import com.lanbedex.dm.framework.ui.activities.DMOverlayActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

public class FormIndexActivity extends DMOverlayActivity {

    /**
     * The adapter is created at field initialisation, before viewModel exists; the lambda reads
     * viewModel only when a row is clicked, and that can only happen after onCreate has assigned
     * it.
     */
    private final FormIndexAdapter formIndexAdapter = new FormIndexAdapter(new FormIndexAdapter.OnRowClickListener() {
        @Override
        public void onRowClick(final Index index) {
            viewModel.onIndexSelected(index);
        }
    });

    private FormIndexViewModel viewModel;

    public static void launch(final Context context, final FormInstance formInstance) {
        Intent intent = new Intent(context, FormIndexActivity.class);
        intent.putExtra("internalFormInstanceID", formInstance.getInternalID());
        ViewUtil.startOverlayActivity(context, intent, true);
    }

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Override
    protected DMOverlayActivity.ScreenGravity getScreenGravity() {
        return DMOverlayActivity.ScreenGravity.START;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that fileCacheUtil, which getBaseFileCacheUtil
        // hands to the base class, is set before the base class's onCreate runs.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onCreate(savedInstanceState);
        // The list opens at the top level, so the close icon stays until currentParent becomes
        // non-empty.
        setCloseIcon();

        final RecyclerView recyclerView = findViewById(R.id.activity_form_index_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(formIndexAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        viewModel = new ViewModelProvider(this, new FormIndexViewModel.Factory(getApplication()))
                .get(FormIndexViewModel.class);
        viewModel.getNavigateBackEvent().observe(this, cancel -> {
            if (cancel != null && cancel) {
                // true comes from upLevel at the top level; calling super skips this class's
                // onBackPressed, which would call upLevel again instead of closing.
                super.onBackPressed();
            } else {
                // false or null means a leaf entry was chosen and the form has already jumped to
                // it.
                setResult(RESULT_OK);
                finish();
            }
        });
        viewModel.getCurrentParentEvent().observe(this, currentParent -> {
            if (StringUtil.isNullOrEmpty(currentParent)) {
                setCloseIcon();
            } else {
                setBackIcon();
            }
        });
        viewModel.getIndicesEvent().observe(this, navigationEvent -> {
            if (navigationEvent == null) {
                return;
            }

            switch (navigationEvent.getNavigationDirection()) {
                // Going deeper, the list slides off one way, receives the children while hidden,
                // and slides back in from the opposite side, so the rows never change
                // mid-animation.
                case FORWARD:
                    final Context context = this;
                    ViewUtil.moveViewOffScreen(this, true, recyclerView, new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            recyclerView.setVisibility(View.GONE);
                            formIndexAdapter.setItems(navigationEvent.getIndices());
                            ViewUtil.moveViewOnScreen(context, false, recyclerView, new SimpleAnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                    break;
                // This is the same sequence with the direction flags swapped, so going up a level
                // animates the other way.
                case BACK:
                    final Context context1 = this;
                    ViewUtil.moveViewOffScreen(this, false, recyclerView, new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            recyclerView.setVisibility(View.GONE);
                            formIndexAdapter.setItems(navigationEvent.getIndices());
                            ViewUtil.moveViewOnScreen(context1, true, recyclerView, new SimpleAnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                    break;
                // NONE is the initial top-level load, which is shown without animation.
                case NONE:
                    formIndexAdapter.setItems(navigationEvent.getIndices());
                    break;
            }
        });
        viewModel.getLoadingEvent().observe(this, loading -> {
            ProgressBar progressBar = findViewById(R.id.activity_form_index_progress);
            if (loading != null && loading) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void attachContentView(final ViewGroup parent) {
        LayoutInflater.from(this).inflate(R.layout.activity_form_index, parent, true);
    }

    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return fileCacheUtil;
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly here; upLevel either shows the parent level or, at the top,
        // fires the navigate-back event handled in onCreate.
        viewModel.upLevel();
    }
}
