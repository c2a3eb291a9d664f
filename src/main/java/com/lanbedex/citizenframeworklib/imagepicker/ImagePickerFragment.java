/*
 * Shows the device's MediaStore images in a grid grouped under date headers, newest first, and
 * hands the tapped image to the hosting ImagePickerActivity for cropping. onViewCreated sets up
 * the grid layout and spacing. Each onResume shows the progress bar and calls populateScreenList.
 * That method queries the MediaStore on an IO thread, builds the header and image list, and posts
 * a new adapter back to the main thread after a delay. The monochrome flag and text travel in the
 * arguments set by newInstance and are read only when an image is tapped.
 */
package com.lanbedex.citizenframeworklib.imagepicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.GridSpacingItemDecoration;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagePickerFragment extends Fragment {
    private static final int LIST_DISPLAY_DELAY_MILLIS = 500;
    private static final String MONOCHROME_ENABLED = "monochromeEnabled";
    private static final String MONOCHROME_TEXT = "monochromeText";

    /**
     * Reads the arguments at click time and casts the host. The fragment must therefore be created
     * through newInstance and attached to an ImagePickerActivity; any other host throws
     * ClassCastException.
     */
    private final ImagePickerAdapter.ImageClickListener imageClickListener = item -> {
        Bundle bundle = requireArguments();

        ((ImagePickerActivity) requireActivity())
                .showImageCropper(Uri.parse(item.getDisplayData()),
                        bundle.getBoolean(MONOCHROME_ENABLED, false),
                        bundle.getString(MONOCHROME_TEXT));
    };
    private RecyclerView imageGrid;

    public static ImagePickerFragment newInstance(boolean needMonochrome, String monochromeText) {
        ImagePickerFragment imagePickerFragment = new ImagePickerFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(MONOCHROME_ENABLED, needMonochrome);
        arguments.putString(MONOCHROME_TEXT, monochromeText);
        imagePickerFragment.setArguments(arguments);
        return imagePickerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        imageGrid = view.findViewById(R.id.image_selector_grid);
        final int imagesPerRow = getResources().getInteger(R.integer.images_per_row);
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(), imagesPerRow);
        imageGrid.setLayoutManager(gridLayout);
        // Header rows take all imagesPerRow spans so each date starts a new row, and image cells
        // take one span each. With 3 per row, a header followed by 4 images fills rows of 3 and 1,
        // and the next header starts a fresh row.
        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter<?> adapter = imageGrid.getAdapter();
                if (adapter == null) {
                    return 1;
                }
                if (adapter.getItemViewType(position) == ImagePickerAdapter.VIEW_TYPE_HEADER) {
                    return imagesPerRow;
                }
                return 1;
            }
        });

        int imagePadding = getResources().getDimensionPixelSize(R.dimen.assessment_row_padding);
        imageGrid.addItemDecoration(new GridSpacingItemDecoration(imagePadding));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the crop screen or another app rebuilds the
        // list and picks up newly added images.
        View view = getView();
        if (view == null) {
            return;
        }

        ProgressBar progressBar = view.findViewById(R.id.image_list_progress);
        progressBar.setVisibility(View.VISIBLE);

        /*
         * Populate the list on a background thread.
         */
        populateScreenList();
    }

    /**
     * Sets up the list information.
     */
    private void populateScreenList() {
        View view = getView();
        if (view == null) {
            return;
        }
        ProgressBar progressBar = view.findViewById(R.id.image_list_progress);
        // Bound to the main looper so the IO task can post the finished list back to the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        DMExecutors.ioThread(() -> {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE};
            Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Context mainThreadContext = getContext();
            // The fragment may have detached before the task runs; without a valid context the
            // query is skipped.
            if (!ViewUtil.isValidContext(mainThreadContext)) {
                return;
            }
            ContentResolver resolver = mainThreadContext.getContentResolver();
            // Sorting by DATE_TAKEN descending keeps all images of one day together, so a single
            // pass can insert one header per day.
            Cursor cursor = resolver.query(mediaStoreUri, projection, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            final List<ImagePickerAdapter.ListItem> list = new ArrayList<>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int dateTimeCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int fullPathCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int mimeTypeColumn = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                    String headerDate = "";
                    do {
                        String dateAdded = cursor.getString(dateTimeCol);
                        long fullPathId = cursor.getLong(fullPathCol);
                        String mimeType;
                        // getColumnIndex returns -1 for a missing column, which leaves the mime
                        // type null. The row is then skipped below, so a missing column yields an
                        // empty list, and rows whose type does not start with image are also left
                        // out without a header.
                        if (mimeTypeColumn < 0) {
                            mimeType = null;
                        } else {
                            mimeType = cursor.getString(mimeTypeColumn);
                        }
                        if (StringUtil.isNullOrEmpty(mimeType) || !mimeType.startsWith("image")) {
                            continue;
                        }
                        String thisDate = "";
                        if (!StringUtil.isNullOrEmpty(dateAdded)) {
                            try {
                                // DATE_TAKEN holds milliseconds since the epoch, so it goes
                                // straight into Date; the time of day is then stripped and the day
                                // formatted for display. An unparsable value is logged and the row
                                // keeps an empty date.
                                long epochDay = Long.parseLong(dateAdded);
                                Date date = new Date(epochDay);
                                date = DateUtil.getDateWithoutTime(date);
                                thisDate = DateUtil.getSystemFormattedHumanReadableDate(getContext(), date);
                            } catch (NumberFormatException e) {
                                LogUtil.error(getClass().getSimpleName(), e);
                            }
                        }

                        // A header is added whenever the formatted day differs from the previous
                        // row's; for example, days A, A, B give header A, image, image, header B,
                        // image. Because headerDate starts empty, undated images at the top of the
                        // list get no header.
                        if (!headerDate.equals(thisDate)) {
                            list.add(new HeaderItem(thisDate, thisDate));
                            headerDate = thisDate;
                        }
                        // Each image is addressed by a content Uri built from its _ID, which the
                        // adapter and the cropper parse back out of the display data.
                        Uri contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fullPathId);
                        list.add(new ImageItem(contentUri.toString(), thisDate));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // The context is checked again after the query, because the fragment can detach while
            // it runs.
            Context resultsThreadContext = getContext();
            if (ViewUtil.isValidContext(resultsThreadContext)) {
                ImagePickerAdapter adapter = new ImagePickerAdapter(resultsThreadContext,
                        list, imageClickListener);

                // The adapter is attached on the main thread after LIST_DISPLAY_DELAY_MILLIS, and
                // the grid and context are checked once more because the fragment may have gone in
                // that time.
                handler.postDelayed(() -> {
                    if (imageGrid != null && ViewUtil.isValidContext(resultsThreadContext)) {
                        imageGrid.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                    }
                }, LIST_DISPLAY_DELAY_MILLIS);
            }
        });
    }

    /**
     * Carries the day as both display data and date; the adapter treats it as a header only
     * because it implements ListHeader.
     */
    private class HeaderItem extends ImageItem implements ImagePickerAdapter.ListHeader {
        private HeaderItem(String uri, String date) {
            super(uri, date);
        }
    }

    /**
     * Generic row item class.
     */
    private static class ImageItem implements ImagePickerAdapter.ListItem {
        private final String displayData;
        private final String date;

        private ImageItem(String uri, String date) {
            this.displayData = uri;
            this.date = date;
        }

        @Override
        public String getDisplayData() {
            return displayData;
        }

        @Override
        public String getDate() {
            return date;
        }

    }
}
