/*
 * A popup window holding a vertical list of dropdown rows built by DropDownAdapter. A tap is
 * forwarded to the caller's listener and then closes the popup. When a selected key is given, the
 * list scrolls to the first choice with that key after a short delay.
 */
package org.raltalor.collect.android.widgets.dropdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.raltalor.collect.android.R;

public class DropDownPopupWindow extends PopupWindow {

    private final DropDownItemClickListener clickListener;
    private final String selectedID;
    private final List<DropDownItem> items;
    private Context context;

    public DropDownPopupWindow(Context context, DropDownItemClickListener clickListener, List<DropDownItem> items, String selectedID) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
        this.selectedID = selectedID;
        setupView();
    }

    private void setupView() {
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dropdown_popup_background));
        View view = LayoutInflater.from(context).inflate(R.layout.dropdown_popup, null);
        RecyclerView recyclerView = view.findViewById(R.id.dropdown_popup_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Wraps the caller's listener so that every tap also dismisses the popup.
        DropDownAdapter adapter = new DropDownAdapter(context, item -> {
            clickListener.onClick(item);
            dismiss();
        }, selectedID);
        recyclerView.setAdapter(adapter);
        // A null, empty or whitespace-only key skips the scroll, and the list opens at the top.
        if (selectedID != null && !selectedID.trim().isEmpty()) {
            int position = 0;
            // Picks the first choice whose key matches; if none matches, position stays 0.
            for (int i = 0; i < items.size(); i++) {
                DropDownItem item = items.get(i);
                if (item instanceof DropDownChoice && ((DropDownChoice) item).getKey().equals(selectedID)) {
                    position = i;
                    break;
                }
            }
            // The lambda needs an effectively final copy of the loop result.
            int finalPosition = position;
            // The rows are only submitted at the end of this method, so the scroll is posted to
            // the main thread 300 ms later instead of running at once.
            new Handler(Looper.getMainLooper()).postDelayed(() -> recyclerView.scrollToPosition(finalPosition), 300);
        }
        setContentView(view);
        adapter.submitList(items);
    }
}
