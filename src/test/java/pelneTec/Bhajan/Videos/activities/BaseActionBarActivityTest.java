package pelneTec.Bhajan.Videos.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelneTec.Bhajan.Videos.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActionBarActivityTest {

    @Test
    public void showsTheCustomBarWithTitleAndBack() {
        BaseActionBarActivity screen = Robolectric.buildActivity(BaseActionBarActivity.class).setup().get();
        assertEquals(screen.tvActionTitle, screen.actionBar.getCustomView().findViewById(R.id.tvActionTitle));

        screen.setActionBarName("Songs");
        assertEquals("Songs", screen.tvActionTitle.getText().toString());
        // performClick runs the back button's listener at once, so isFinishing can be checked on
        // the next line.
        screen.ivActionBtnBack.performClick();
        assertTrue(screen.isFinishing());
    }
}
