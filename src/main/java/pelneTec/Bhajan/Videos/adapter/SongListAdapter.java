/*
 * Fills audio rows from a list of string maps rather than from the ArrayAdapter's own items, which
 * is why getCount is overridden. getView reads the map at a position, writes its 'songInfo' value
 * as the description and its 'songTitle' value into two text views, each rendered from HTML.
 */
package pelneTec.Bhajan.Videos.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.model.SongModel;

public class SongListAdapter extends ArrayAdapter<SongModel> {
    private Context mContext;
    private LayoutInflater inflater = null;
    ArrayList<HashMap<String,String>> songModelList;
    private ArrayList<HashMap<String,String>> songListHashMap;
    private int resourceId;

    public SongListAdapter(Context context, int resource,ArrayList<HashMap<String,String>> songListHashMap) {
        super(context, resource);
        this.mContext = context;
        songModelList = songListHashMap;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static class Holder {
        TextView tvShotDesciption;
        TextView tvSongTitle;
        TextView thumbnail;
    }

    @Override
    public int getCount() {
        // The row count comes from the map list, since super was built without items.
        return  songModelList.size();
    }


    @Nullable
    @Override
    public SongModel getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list order does.
        return position;
    }
    int countRow=0;

    /**
     * Shared across calls and replaced by the map of the row being bound.
     */
    HashMap<String, String> dataOne=new HashMap<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audio_list_item, null);
            holder = new Holder();
            holder.tvSongTitle = convertView.findViewById(R.id.videoName);
            holder.tvShotDesciption = convertView.findViewById(R.id.tvShotDesciption);
            holder.thumbnail = convertView.findViewById(R.id.videoImage);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        dataOne=songModelList.get(position);
        // Keys other than 'songInfo' and 'songTitle' are ignored; a map lacking one of them leaves
        // that view with whatever text the recycled row last held.
        for (Map.Entry<String, String> entry : dataOne.entrySet()) {
            if(entry.getKey().equals("songInfo")){
                holder.tvShotDesciption.setText(Html.fromHtml(entry.getValue()));
            }
            if(entry.getKey().equals("songTitle")){
                holder.tvSongTitle.setText(Html.fromHtml(entry.getValue()));
                holder.thumbnail.setText(Html.fromHtml(entry.getValue()));

            }
        }
        return convertView;
    }
}
