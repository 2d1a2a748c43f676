/*
 * Unit checks for shared app pieces under Robolectric: the list adapters' insert and replace
 * behaviour and load-more trigger, the empty default of the stored event date, and how App swaps
 * its failure sound player. Private fields are read with ReflectionHelpers, so renaming
 * mRingFailure breaks the sound test.
 */
package com.ixvenix.capture.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

// The shared adapters, the stored event date and the capture sounds.
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * A minimal SingleItemAdapter over the given strings; it never creates views, since the tests
     * only call its data methods.
     */
    private static SingleItemAdapter<String> adapter(String... items) {
        return new SingleItemAdapter<String>(RuntimeEnvironment.getApplication(), items) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
    }

    @Test
    public void adaptersGrowAndPageFromTheirLastRow() {
        SingleItemAdapter<String> adapter = adapter("a", "b");
        final List<Integer> inserted = new ArrayList<>();
        // Records each insert's start position; adding to an adapter of two items is expected to
        // insert at index 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        adapter.addItem("c");
        assertEquals("c", adapter.getItem(2));
        assertEquals(2, (int) inserted.get(0));
        // setData replaces the list rather than appending to it, so one item remains.
        adapter.setData(new ArrayList<>(List.of("d")));
        assertEquals(1, adapter.getItemCount());

        Context context = RuntimeEnvironment.getApplication();
        PagerRecylerAdapter<String> pager = new PagerRecylerAdapter<>(context, List.of("a", "b"));
        final int[] loads = {0};
        pager.setLoadMoreListener(() -> loads[0]++);
        // The holder is null because only the last-row check runs: binding row 0 of two loads
        // nothing, and binding the last row (1) twice loads only once.
        pager.onBindViewHolder(null, 0);
        assertEquals(0, loads[0]);
        pager.onBindViewHolder(null, 1);
        pager.onBindViewHolder(null, 1);
        assertEquals(1, loads[0]);
    }

    @Test
    public void noEventDateIsStoredAtFirst() {
        // TestApp clears the preferences singleton for each test, so no date is stored yet.
        assertNull(AppPrefs.getInstance(RuntimeEnvironment.getApplication()).getSelectedDate());
    }

    @Test
    public void eachSoundReleasesThePlayerBeforeIt() {
        App app = App.getInstance();
        // Both sound switches are on, so playSound plays for either outcome.
        AppPrefs.getInstance(app).setCanPlaySoundSuccess(true);
        AppPrefs.getInstance(app).setCanPlaySoundFailure(true);
        // first and second are the players in the field before each call. Both must end released
        // (state END), and the field must then hold a new player that is playing.
        MediaPlayer first = ReflectionHelpers.getField(app, "mRingFailure");
        app.playSound(true);
        MediaPlayer second = ReflectionHelpers.getField(app, "mRingFailure");
        app.playSound(false);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(app, "mRingFailure").isPlaying());
    }
}
