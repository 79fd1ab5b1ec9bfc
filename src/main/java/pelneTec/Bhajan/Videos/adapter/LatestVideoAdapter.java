/*
 * Binds LatestModel entries to list rows that show a title and a short description rendered from
 * HTML, plus a thumbnail fetched with Picasso. Rows read from list, which is the same list handed
 * to ArrayAdapter, while arraylist is a separate master copy. filter rebuilds list from arraylist
 * by a case-insensitive title match and refreshes the view. updateFilter copies whatever list now
 * holds back into arraylist.
 */
package pelneTec.Bhajan.Videos.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.model.LatestModel;
import pelneTec.Bhajan.Videos.utils.L;

public class LatestVideoAdapter extends ArrayAdapter<LatestModel> {

    private ArrayList<LatestModel> arraylist;
    /**
     * These are the rows on display; ArrayAdapter was given this same list, so clearing or filling
     * it changes the adapter's count.
     */
    private List<LatestModel> list;
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;

    public LatestVideoAdapter(Context context, int resource, List<LatestModel> objects, ArrayList<LatestModel> arraylists) {
        super(context, resource, objects);
        mContext = context;
        this.list = objects;
        this.arraylist = arraylists;
        this.resourceId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // With no row to recycle, the layout is inflated once and its views are cached in a Holder
        // on the tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new Holder();
            holder.videoName = convertView.findViewById(R.id.videoName);
            holder.tvShotDesciption = convertView.findViewById(R.id.tvShotDesciption);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder != null) {

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // On a 1080 px wide display the height is (int)(1080 * 0.5625) = 607, truncating
            // 607.5.
            int width = metrics.widthPixels;
            // 16:9 thumbnail spanning the full screen width
            holder.thumbnail.getLayoutParams().height = (int) (width * 0.5625);
            holder.thumbnail.getLayoutParams().width = width;
            holder.thumbnail.requestLayout();
            LatestModel video = list.get(position);
            holder.tvShotDesciption.setText(Html.fromHtml(video.short_desc));
            holder.videoName.setText(Html.fromHtml(video.title));

            // TextUtils.isEmpty treats null and an empty string alike, so either case shows the
            // bundled no_thumbnail image.
            if (TextUtils.isEmpty(video.image)) {
                Picasso.with(mContext).load(R.drawable.no_thumbnail).centerInside()
                        .resize(holder.thumbnail.getLayoutParams().width, holder.thumbnail.getLayoutParams().height)
                        .into(holder.thumbnail);
            } else {
                // A non-empty image field only picks this branch; the URL is built from path, and
                // the same drawable serves as placeholder and error image.
                Picasso.with(mContext).
                        load("http://img.youtube.com/vi/" + video.path + "/0.jpg")
                        .placeholder(R.drawable.no_thumbnail)
                        .error(R.drawable.no_thumbnail)
                        .centerCrop().resize(holder.thumbnail.getLayoutParams().width, holder.thumbnail.getLayoutParams().height)
                        .into(holder.thumbnail);

            }

        }
        return convertView;
    }


    private static class Holder {
        TextView videoName;
        TextView tvShotDesciption;
        ImageView thumbnail;
    }

    /**
     * charText must not be null. Matching is a substring test on the lowercased title, so 'ram'
     * keeps 'Shri Ram Bhajan', and an empty query restores every entry. list is cleared before
     * arraylist is read, so the two must be distinct lists.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        L.e("arraylist.size::" + arraylist.size());
        if (charText.length() == 0) {
            list.addAll(arraylist);
        } else {
            for (LatestModel wp : arraylist) {
                if (wp.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    list.add(wp);
                }
            }
        }
        L.e("arraylist.size::" + arraylist.size());

        notifyDataSetChanged();
    }
    /**
     * This makes the current result the new master: if filter('ram') leaves 3 of 10 items, a later
     * filter('') shows only those 3.
     */
    public void updateFilter() {
        arraylist.clear();
        arraylist.addAll(list);
    }
}
