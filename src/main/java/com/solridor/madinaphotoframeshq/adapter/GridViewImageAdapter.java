/*
 * Feeds a GridView with square image cells, one per FileModel in the list it is given. getView
 * reuses a recycled ImageView when one is offered and sizes it to columnWidth on both sides. It
 * then hands the file to Glide, which shows a 10 percent thumbnail first. The nested Companion
 * provides a two-pass decoder that reads an image's dimensions and then decodes it downsampled by
 * a power of two to near a requested size.
 */
package com.solridor.madinaphotoframeshq.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solridor.madinaphotoframeshq.model.FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class GridViewImageAdapter extends BaseAdapter {

    private static final String TAG = GridViewImageAdapter.class.getSimpleName();

    private final Activity activity;
    /**
     * The list is held by reference, so getCount and getItem follow the list the activity passed
     * in.
     */
    private final ArrayList<FileModel> filePaths;
    private final int columnWidth;

    public static final GridViewImageAdapter.Companion companion = new GridViewImageAdapter.Companion();

    public GridViewImageAdapter(Activity activity, ArrayList<FileModel> filePaths, int columnWidth) {
        this.activity = activity;
        this.filePaths = filePaths;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // GridView passes back a view this adapter returned earlier when it recycles a cell; a new
        // ImageView is created only when it does not.
        if (convertView == null) {
            imageView = new ImageView(activity);
        } else {
            imageView = (ImageView) convertView;
        }

        // Decode the bitmap with targetWidth and targetHeight
        Bitmap decodedThumb = companion.decodeSampledBitmap(filePaths.get(position).getFilePath(), columnWidth, columnWidth);

        // Set the ImageView's scaleType to CENTER_CROP
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set elevation and camera distance on Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation and camera distance are View APIs from Lollipop onward, hence the version
            // check.
            imageView.setElevation(20.0F);
            imageView.setCameraDistance(imageView.getWidth() * 10);
        }

        // Set the size of the ImageView to columnWidth
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                columnWidth, columnWidth));

        // Load the image file into the ImageView with a 0.1 thumbnail
        Glide.with(activity).load(new File(filePaths.get(position).getFilePath())).thumbnail(0.1F).into(imageView);

        // Glide loads into the view asynchronously, so the cell is returned before its image
        // arrives.
        return imageView;
    }

    /**
     * The private constructor leaves the static companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Utility function to decode and resize a bitmap efficiently.
         *
         * @param filePath   Image Path.
         * @param reqWidth   Required Width for resizing.
         * @param reqHeight  Required Height for resizing.
         * @return Resized Bitmap object.
         */
        public final Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
            File file = null;
            try {
                file = new File(filePath);
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                // In the first pass, inJustDecodeBounds fills only outWidth and outHeight and
                // allocates no pixels. The file is therefore opened a second time for the real
                // decode.
                boundsOptions.inJustDecodeBounds = true;
                InputStream inputStream = new FileInputStream(file);
                BitmapFactory.decodeStream(inputStream, null, boundsOptions);
                inputStream.close();
                int reqWidthInSample = 1;

                // The sample size doubles while halving the image once more still leaves both
                // sides at least the requested size. For a 4000x3000 image with 344x344 requested,
                // the check passes at ratios 1, 2 and 4 (500x375) and fails at 8 (250 < 344). That
                // gives inSampleSize 8 and a bitmap of about 500x375.
                for (int heightRatio = 1; boundsOptions.outWidth / heightRatio / 2 >= reqWidth && boundsOptions.outHeight / heightRatio / 2 >= reqHeight; heightRatio *= 2) {
                    reqWidthInSample *= 2;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = reqWidthInSample;
                inputStream = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                return bitmap;
            } catch (IOException exception) {
                exception.printStackTrace();
                return null;
            }
        }
    }
}
