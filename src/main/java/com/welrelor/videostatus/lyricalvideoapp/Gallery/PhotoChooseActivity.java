/*
 * Lets the user browse device photos grouped by folder and pass one chosen picture on to
 * CropActivity. onCreate queries MediaStore once and files each image path under a FolderModel for
 * its parent directory. FolderAdapter shows those folders in one grid. Tapping a folder builds an
 * ImageAdapter for that folder's index and swaps the folder grid for the image grid, and back
 * swaps them again. Tapping an image that still exists starts CropActivity with request code 100,
 * and a successful reply becomes this activity's own result before it finishes; the adapters all
 * read the outer activity's folders and selectedImages lists.
 */
package com.welrelor.videostatus.lyricalvideoapp.Gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.welrelor.videostatus.lyricalvideoapp.R;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import n6.FolderModel;
import n6.ImageModel;
import n6.GridSpacingDecoration;
import n6.ItemClickListener;
import n6.SelectedImage;

public class PhotoChooseActivity extends BaseActivity {
    /**
     * Static handle to the running chooser, set in onCreate. onDestroy clears it only while it
     * still points at this object, so an older activity being destroyed cannot wipe a newer one's
     * reference.
     */
    public static Activity instance;
    public RecyclerView selectedRecycler;
    /**
     * Scratch flag for the grouping loop in onCreate: after each search it tells whether the
     * current image's folder is already in folders.
     */
    public Boolean folderFound = Boolean.FALSE;
    /**
     * One entry per distinct parent directory, in the order first met in the query. Both grid
     * adapters address folders by their position in this list.
     */
    public ArrayList<FolderModel> folders = new ArrayList<>();
    public ProgressBar progressBar, imageProgressBar;
    public SelectedImageAdapter selectedAdapter;
    public ArrayList<SelectedImage> selectedImages = new ArrayList<>();
    public FolderAdapter folderAdapter;
    public ImageAdapter imageAdapter;
    public ImageView doneButton;
    public ImageView backButton;
    public GridView imageGrid;
    public GridView folderGrid;
    public TextView titleView;

    @Override
    public void onBackPressed() {
        // Back first leaves the image grid for the folder grid and keeps the activity open. Only
        // when the folder grid is already showing does it hand navigation to
        // GalleryNavigation.goBack.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            folderAdapter.notifyDataSetChanged();
            imageGrid.setVisibility(View.GONE);
            folderGrid.setVisibility(View.VISIBLE);
            titleView.setText("Gallery");
            return;
        }
        GalleryNavigation.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photochoose);
        instance = this;

        folderGrid = findViewById(R.id.gridview);
        imageGrid = findViewById(R.id.gridView1);
        selectedRecycler = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);
        doneButton = findViewById(R.id.iv_done);
        backButton = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Selected images are shown in a horizontal strip whose adapter is sized by
        // selectedImages.
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.addItemDecoration(new GridSpacingDecoration(10));
        this.selectedAdapter = new SelectedImageAdapter();
        selectedRecycler.setAdapter(this.selectedAdapter);
        imageProgressBar = findViewById(R.id.progress_photochoose);
        titleView.setText("Gallery");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done does nothing while selectedImages is empty. Otherwise it returns RESULT_OK
                // with a null "imgUrl" extra.
                if (selectedImages.size() >= 1) {

                    // Swaps the Done button for the progress bar while the activity finishes.
                    doneButton.setVisibility(View.GONE);
                    imageProgressBar.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    intent.putExtra("imgUrl", (String) null);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        // Asks for each image's file path and bucket name, newest first by date taken. The loop
        // below reads only the path column.
        Cursor imageCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
        this.folders = new ArrayList<>();
        int dataColumn = imageCursor.getColumnIndexOrThrow("_data");
        // The bucket-name index is not kept; getColumnIndexOrThrow throws if the column is absent.
        imageCursor.getColumnIndexOrThrow("bucket_display_name");
        this.folderFound = Boolean.FALSE;
        // Index of the folder matched by the last search. It is read only when folderFound is
        // true, so the stale value left after a miss is never used.
        int selectedFolderIndex = 0;
        // Group the images by their parent folder
        while (imageCursor.moveToNext()) {

            String imagePath = imageCursor.getString(dataColumn);

            File folderPath = new File(imagePath).getParentFile();
            // Linear search of folders by absolute parent path. folderFound ends true only when
            // the loop breaks on a match, because every mismatch resets it to false. With no
            // folders yet, the flag keeps the false value set before the cursor loop.
            int i = 0;
            while (true) {
                if (i < this.folders.size()) {
                    if (this.folders.get(i).path.equals(folderPath.getAbsolutePath())) {
                        selectedFolderIndex = i;
                        this.folderFound = Boolean.TRUE;
                        break;
                    } else {
                        i++;
                        this.folderFound = Boolean.FALSE;
                    }
                } else {
                    break;
                }
            }
            ArrayList<ImageModel> images;
            // A match replaces the folder's list with a copy plus the new image, so order is
            // preserved. For example, the newest-first paths /a/1.jpg, /b/2.jpg, /a/3.jpg give
            // folders [/a: 1, 3] and [/b: 2].
            if (this.folderFound) {
                images = new ArrayList<>();
                images.addAll(this.folders.get(selectedFolderIndex).images);
                images.add(new ImageModel(imagePath, false));
                this.folders.get(selectedFolderIndex).images = images;
            } else {
                images = new ArrayList<>();
                images.add(new ImageModel(imagePath, false));
                FolderModel folder = new FolderModel();
                folder.path = folderPath.getAbsolutePath();
                folder.images = images;
                this.folders.add(folder);
            }
        }
        imageCursor.close();
        this.folderAdapter = new FolderAdapter();
        titleView.setText("Gallery");
        progressBar.setVisibility(View.GONE);
        folderGrid.setAdapter(this.folderAdapter);
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the crop request (code 100) is forwarded. Its "key" extra is
        // copied onto this activity's launching intent, which is returned as the result. Any other
        // reply leaves the chooser open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            intent.putExtra("key", data.getStringExtra("key"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Grid adapter over folders: each row shows the folder's first image as cover, its name, its
     * full path and its image count.
     */
    public class FolderAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        @Override
        public int getCount() {
            return PhotoChooseActivity.this.folders.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public FolderAdapter() {
            this.inflater = LayoutInflater.from(PhotoChooseActivity.this.getApplicationContext());
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            FolderHolder folderHolder;
            // Rows are recycled through the FolderHolder kept as the view's tag, so the child
            // views are looked up only when a row is first inflated.
            if (view == null) {
                view = this.inflater.inflate(R.layout.row_folder, viewGroup, false);
                folderHolder = new FolderHolder();
                folderHolder.thumbnail =  view.findViewById(R.id.imageview);
                folderHolder.folderNameView =  view.findViewById(R.id.tv_foldername);
                folderHolder.pathView =  view.findViewById(R.id.path_album);
                folderHolder.countView =  view.findViewById(R.id.tv_count);
                view.setTag(folderHolder);
            } else {
                folderHolder = (FolderHolder) view.getTag();
            }
            // images.get(0) is the folder's newest image, because the query is sorted by datetaken
            // descending and images are appended in cursor order.
            Glide.with(PhotoChooseActivity.this.getApplicationContext()).load(PhotoChooseActivity.this.folders.get(i).images.get(0).path).into(folderHolder.thumbnail);
            final File file = new File(PhotoChooseActivity.this.folders.get(i).path);
            folderHolder.folderNameView.setText(file.getName());
            folderHolder.pathView.setText(file.getAbsolutePath());
            folderHolder.countView.setText(PhotoChooseActivity.this.folders.get(i).images.size() + "");
            // The listener is set again on every bind, so a recycled row opens the folder at its
            // current position i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoChooseActivity.this.imageGrid.setVisibility(View.VISIBLE);
                    PhotoChooseActivity.this.folderGrid.setVisibility(View.GONE);
                    // Each tap makes a new ImageAdapter tied to this folder's index, and the title
                    // becomes the folder's name.
                    PhotoChooseActivity.this.imageAdapter = new ImageAdapter(i);
                    PhotoChooseActivity.this.titleView.setText(file.getName());
                    PhotoChooseActivity.this.imageGrid.setAdapter(PhotoChooseActivity.this.imageAdapter);
                }
            });
            return view;
        }

        public class FolderHolder {
            public TextView countView;
            public TextView folderNameView;
            public TextView pathView;
            public ImageView thumbnail;
        }
    }

    public class ImageAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        /**
         * Position in folders whose images this grid shows; it is fixed when the adapter is built.
         */
        public int folderIndex;

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return PhotoChooseActivity.this.folders.get(this.folderIndex).images.size();
        }

        @Override
        public Object getItem(int i) {
            return PhotoChooseActivity.this.folders.get(this.folderIndex).images.get(i);
        }

        public ImageAdapter(int folderIndex) {
            inflater = LayoutInflater.from(PhotoChooseActivity.this);
            this.folderIndex = folderIndex;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ImageHolder imageHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.row_image, viewGroup, false);
                imageHolder = new ImageHolder();
                imageHolder.thumbnail =  view.findViewById(R.id.imageview);
                imageHolder.selectIcon =  view.findViewById(R.id.iv_select);
                view.setTag(imageHolder);
            } else {
                imageHolder = (ImageHolder) view.getTag();
            }

            // Thumbnails here are loaded with the activity as Glide's context, while the folder
            // grid uses the application context.
            Glide.with(PhotoChooseActivity.this).load(PhotoChooseActivity.this.folders.get(this.folderIndex).images.get(i).path).into(imageHolder.thumbnail);

            // The selected flag controls the Lottie select icon. onCreate creates every ImageModel
            // with it set to false.
            boolean selected = PhotoChooseActivity.this.folders.get(this.folderIndex).images.get(i).selected;
            imageHolder.selectIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {

                    final File file = new File(PhotoChooseActivity.this.folders.get(folderIndex).images.get(i).path);

                    // The file is checked when it is tapped, because it may have been removed
                    // since the MediaStore query. A missing file gets a toast instead of the crop
                    // screen.
                    if (file.exists()) {
                        // The stored file path is parsed into a Uri unchanged and becomes the crop
                        // intent's data.
                        ImageAdapter.this.resultHandler(Uri.parse(PhotoChooseActivity.this.folders.get(folderIndex).images.get(i).path));
                    } else {
                        Toast.makeText(PhotoChooseActivity.this, "Image Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }

        /**
         * Starts CropActivity with request code 100, the code onActivityResult checks for. A null
         * Uri shows the same "not available" toast as a missing file.
         */
        void resultHandler(Uri inData) {
            if (inData != null) {
                Intent intent = new Intent(PhotoChooseActivity.this, CropActivity.class);
                intent.setData(inData);
                PhotoChooseActivity.this.startActivityForResult(intent, 100);
                return;
            }
            Toast.makeText(PhotoChooseActivity.this, "Image Not Available", Toast.LENGTH_SHORT).show();
        }

        public class ImageHolder {
            public LottieAnimationView selectIcon;
            public ImageView thumbnail;
        }
    }

    /**
     * Horizontal strip adapter whose item count is selectedImages.size(). Each bound item gets an
     * ItemClickListener built from this adapter and its position.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SelectedImageHolder selectedImageHolder = (SelectedImageHolder) viewHolder;
            Glide.with(PhotoChooseActivity.this.getApplicationContext()).load((String) null).into(selectedImageHolder.imageView);
            selectedImageHolder.imageView.setOnClickListener(new ItemClickListener(this, i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SelectedImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_image_recycle, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return PhotoChooseActivity.this.selectedImages.size();
        }

        public class SelectedImageHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public SelectedImageHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
            }
        }
    }
}
