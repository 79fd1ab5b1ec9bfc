/*
 * Builds an activity and three ImageModels; two of their names contain "Aarti". It checks how
 * MovieGridAdapter, MovieListAdapter and SongListAdapter render rows and filter by name. Each
 * adapter gets the full source list plus a separate shown list, which the adapter changes while
 * filtering.
 */
package pelneTec.Bhajan.Videos.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pelneTec.Bhajan.Videos.R;
import pelneTec.Bhajan.Videos.model.ImageModel;

import static org.junit.Assert.assertEquals;

/**
 * The adapters that no screen uses yet, each with the project's own row layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    private ArrayList<ImageModel> source;
    private ArrayList<ImageModel> shown;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        source = new ArrayList<>();
        for (String name : Arrays.asList("Morning Aarti", "Evening Chant", "Aarti at Night")) {
            ImageModel model = new ImageModel();
            model.name = name;
            // Each image address ends with the model's index: 0, 1 and 2.
            model.image = "http://img.example/" + source.size() + ".jpg";
            source.add(model);
        }
        // A copy, so filtering can shrink the shown list while source keeps all three.
        shown = new ArrayList<>(source);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void movieGridShowsOneItemPerRowAndFilters() {
        MovieGridAdapter adapter = new MovieGridAdapter(activity, R.layout.grid_row, shown, source);
        // Position 1 gives a row whose llRow holds a single child for "Evening Chant".
        LinearLayout row = (LinearLayout) adapter.getView(1, null, null).findViewById(R.id.llRow);
        assertEquals(1, row.getChildCount());
        assertEquals("Evening Chant", text(row, R.id.tvMovieName));

        // Matching ignores case: "AARTI" keeps "Morning Aarti" and "Aarti at Night".
        adapter.filter("AARTI");
        assertEquals(2, adapter.getCount());
        // After updateFilter, an empty query still gives 2 rows, not 3, with "Aarti at Night"
        // second.
        adapter.updateFilter();
        adapter.filter("");
        assertEquals(2, adapter.getCount());
        assertEquals("Aarti at Night", adapter.getItem(1).name);
    }

    @Test
    public void movieListShowsNamesAndFiltersFromTheFullSource() {
        MovieListAdapter adapter = new MovieListAdapter(activity, R.layout.item_grid_image, shown, source);
        assertEquals("Morning Aarti", text(adapter.getView(0, null, null), R.id.tvMovieName));

        // Each query starts from the full source: "chant" gives 1, then "aarti" gives 2 rather
        // than 0, and "" gives all 3.
        adapter.filter("chant");
        assertEquals(1, adapter.getCount());
        adapter.filter("aarti");
        assertEquals(2, adapter.getCount());
        adapter.filter("");
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void songListShowsTitleAndInfoOfEachMap() {
        HashMap<String, String> song = new HashMap<>();
        // The title is read as HTML: "Flute <b>Bhajan</b>" shows as "Flute Bhajan", in both
        // videoName and videoImage.
        song.put("songTitle", "Flute <b>Bhajan</b>");
        song.put("songInfo", "Voice and flute");
        SongListAdapter adapter = new SongListAdapter(activity, R.layout.audio_list_item, new ArrayList<>(Arrays.asList(song)));
        View row = adapter.getView(0, null, null);

        assertEquals(1, adapter.getCount());
        assertEquals("Flute Bhajan", text(row, R.id.videoName));
        assertEquals("Flute Bhajan", text(row, R.id.videoImage));
        assertEquals("Voice and flute", text(row, R.id.tvShotDesciption));
    }
}
