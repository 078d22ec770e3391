/*
 * Shows the images returned by MediaHelper as a grid of square thumbnails, and a tap opens
 * FullScreenViewActivity at that position. onCreate lays the grid out before creating the adapter,
 * because the adapter needs the column width that setupGridLayout computes. It then binds the file
 * list to the adapter and installs the click listener.
 */
package com.solridor.madinaphotoframeshq;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solridor.madinaphotoframeshq.adapter.GridViewImageAdapter;
import com.solridor.madinaphotoframeshq.helper.ImageSettings;
import com.solridor.madinaphotoframeshq.helper.MediaHelper;
import com.solridor.madinaphotoframeshq.model.FileModel;

import java.util.ArrayList;

public class GridViewActivity extends CrossPromoActivity {
  private ArrayList<FileModel> filePaths = new ArrayList<>();
  private GridViewImageAdapter adapter;
  private GridView gridView;
  private int columnWidth;
  private MediaHelper imageHelper;

  // Sets up columns, column width, padding and spacing of the grid
  private void setupGridLayout() {
    Resources r = getResources();
    // The grid padding is a dp length. The pixel result is used for padding and spacing.
    float px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        ImageSettings.INSTANCE.getGridPadding(),
        r.getDisplayMetrics()
    );
    // The screen width minus cols + 1 gaps (both outer edges plus the gaps between columns) is
    // split evenly. For example, 1080 px wide, 3 columns and a 12 px gap give (1080 - 48) / 3 =
    // 344.
    columnWidth = (int) ((imageHelper.getScreenWidth() - ((ImageSettings.INSTANCE.getNumOfColumns() + 1) * px))
        / ImageSettings.INSTANCE.getNumOfColumns());
    gridView.setNumColumns(ImageSettings.INSTANCE.getNumOfColumns());
    gridView.setColumnWidth(columnWidth);
    // NO_STRETCH keeps every column at exactly columnWidth, so the adapter's square cells line up
    // with the padding and spacing set here.
    gridView.setStretchMode(GridView.NO_STRETCH);
    gridView.setPadding((int) px, (int) px, (int) px, (int) px);
    gridView.setHorizontalSpacing((int) px);
    gridView.setVerticalSpacing((int) px);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_grid_view);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    gridView = findViewById(R.id.grid_view);

    imageHelper = new MediaHelper(this);

    setupGridLayout();

    filePaths = imageHelper.getImageFiles();
    // The activity is used as the Context for new cells and for Glide, and columnWidth sets both
    // sides of each cell.
    adapter = new GridViewImageAdapter(GridViewActivity.this, filePaths, columnWidth);
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v,
                              int position, long id) {
        Intent intent = new Intent(GridViewActivity.this, FullScreenViewActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
      }
    });
  }
}
