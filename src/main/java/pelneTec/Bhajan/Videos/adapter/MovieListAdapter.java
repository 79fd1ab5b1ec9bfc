/*
 * Shows ImageModel entries as rows with a name and an image loaded through Picasso, switching
 * between a progress bar and the image depending on whether the load succeeds. lst is the list
 * given to ArrayAdapter and drawn from. filter refills it from arraylist with a case-insensitive
 * substring match on name and refreshes. No method here writes to arraylist, so its contents come
 * only from the caller.
 */
package pelneTec.Bhajan.Videos.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.model.ImageModel;
import pelneTec.Bhajan.Videos.utils.L;

/**
 * Display a list of {@link ImageModel} items.
 */
public class MovieListAdapter extends ArrayAdapter<ImageModel> {

    Context context;
    private List<ImageModel> lst;
    private ArrayList<ImageModel> arraylist;
    private int resourceId;

    private LayoutInflater inflater;

    public MovieListAdapter(Context context, int resource, List<ImageModel> objects, ArrayList<ImageModel> arraylists) {
        super(context, resource, objects);
        this.context = context;
        this.lst = objects;
        this.arraylist = arraylists;
        this.resourceId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the Picasso callback below can reach the thumbnail.
        final Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new Holder();
            holder.videoName = convertView.findViewById(R.id.tvMovieName);
            holder.thumbnail = convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        context.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        // The progress bar is not cached in Holder, so it is looked up on every bind, and the
        // callback captures this lookup's view.
        final ProgressBar progressBar = convertView.findViewById(R.id.progressBar);

        // No placeholder or error image is set, so visibility is the only sign of the outcome:
        // onError hides the image and shows the progress bar.
        Picasso.with(context)
                .load(lst.get(position).image)
                .into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.thumbnail.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.VISIBLE);
                        holder.thumbnail.setVisibility(View.INVISIBLE);
                    }
                });
        holder.videoName.setText(lst.get(position).name);
        return convertView;
    }

    private static class Holder {
        TextView videoName;
        ImageView thumbnail;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * charText must not be null. An empty query copies all of arraylist back, and 'gita' keeps a
     * name like 'Bhagavad Gita'. lst is cleared first, so lst and arraylist must be distinct
     * lists.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        lst.clear();
        L.e("arraylist.size::" + arraylist.size());
        if (charText.length() == 0) {
            lst.addAll(arraylist);
        } else {
            for (ImageModel wp : arraylist) {
                if (wp.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    lst.add(wp);
                }
            }
        }
        L.e("arraylist.size::" + arraylist.size());
        notifyDataSetChanged();
    }


}
