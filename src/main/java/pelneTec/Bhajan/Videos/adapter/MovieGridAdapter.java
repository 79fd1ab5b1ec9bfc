/*
 * Shows ImageModel entries as rows, where each row is a LinearLayout that getView fills with one
 * image tile. addRecordToEachRow empties the row, then adds a tile holding a square image sized to
 * the screen width, its name, and a progress bar. Picasso's callback shows or hides that progress
 * bar. lst is the list the adapter displays and arraylist is the copy filter searches, and
 * updateFilter copies lst back into arraylist.
 */
package pelneTec.Bhajan.Videos.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.model.ImageModel;

public class MovieGridAdapter extends ArrayAdapter<ImageModel> {
    List<ImageModel> lst;
    Context context;
    private ArrayList<ImageModel> arraylist;
    int resourceId;
    /**
     * Holds the column index of the last tile added; with one tile per row it is always 1.
     */
    int rowItemPos;

    private LayoutInflater inflater;

    public MovieGridAdapter(Context context, int resource, List<ImageModel> objects, ArrayList<ImageModel> arraylists) {
        super(context, resource, objects);
        this.context = context;
        this.lst = objects;
        this.arraylist = arraylists;
        this.resourceId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemRow = convertView;
        ProductHolder holder;
        if (itemRow == null) {
            itemRow = inflater.inflate(resourceId, null);
            holder = new ProductHolder();
            holder.llRow = itemRow.findViewById(R.id.llRow);
            // The holder caches only llRow; the row's contents are rebuilt on every call.
            itemRow.setTag(holder);
        } else {
            holder = (ProductHolder) itemRow.getTag();
        }
        holder.llRow = addRecordToEachRow(holder.llRow, position);
        return itemRow;
    }

    class ProductHolder {
        LinearLayout llRow;
    }

    public LinearLayout addRecordToEachRow(LinearLayout llRow, int position) {

        // A recycled row still holds the previous item's tile, so it is cleared first; otherwise
        // tiles would pile up.
        llRow.removeAllViews();
        // one item per row
        for (int i = 1; i <= 1; i++) {

            // With one tile per row this reduces to the row position: position 4 with i 1 gives 4
            // + 1 - 1 = 4.
            int itempos = position * 1 + i - 1;
            if (itempos < lst.size()) {
                rowItemPos = i;
                // context must be an Activity here, or the cast throws ClassCastException.
                FrameLayout llItem = (FrameLayout) ((Activity) context).getLayoutInflater().inflate(
                        R.layout.item_grid_image, null, false);
                final ImageView imageView = llItem.findViewById(R.id.image);
                final ProgressBar progressBar = llItem.findViewById(R.id.progressBar);
                TextView tvMovieName = llItem.findViewById(R.id.tvMovieName);
                Log.e("itempos", "" + i);
                imageView.setTag(itempos);
                // The screen width is split among one tile, so on a 1080 px screen the image box
                // is 1080 by 1080 and Picasso resizes to that box.
                int imageBox = getScreenWidth() / 1;
                imageView.getLayoutParams().height = imageBox;
                imageView.getLayoutParams().width = imageBox;
                imageView.requestLayout();
                Picasso.with(context)
                        .load(lst.get(itempos).image)
                        .error(R.mipmap.ic_launcher)
                        .centerInside()
                        .resize(imageBox, imageBox)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError() {
                                // On failure the image view is hidden and the progress bar is left
                                // showing in its place.
                                progressBar.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.INVISIBLE);
                            }
                        });
                tvMovieName.setText(lst.get(itempos).name);

                llRow.addView(llItem);
            }
        }
        return llRow;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Uses the same lowercased substring match as filter in the other adapters, but on name; lst
     * is cleared before arraylist is read, so they must be separate lists.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        lst.clear();
        if (charText.length() == 0) {
            lst.addAll(arraylist);
        } else {
            for (ImageModel wp : arraylist) {
                if (wp.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    lst.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the searched copy with the current result, so later filters can only narrow from
     * it.
     */
    public void updateFilter() {
        arraylist.clear();
        arraylist.addAll(lst);
    }
}
