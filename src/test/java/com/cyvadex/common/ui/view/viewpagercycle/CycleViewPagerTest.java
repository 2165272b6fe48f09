package com.cyvadex.common.ui.view.viewpagercycle;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvadex.common.ui.R;
import com.cyvadex.common.ui.view.viewpagercycle.bean.ADInfo;
import com.cyvadex.common.ui.view.viewpagercycle.utils.ViewFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home banner: its pages are "last, every banner, first", and landing on either copy at the
 * ends turns to the real banner, so the carousel runs round in both directions.
 */
@RunWith(RobolectricTestRunner.class)
public class CycleViewPagerTest {

    private CycleViewPager cycle;
    private ViewPager pager;
    private final List<View> views = new ArrayList<>();
    private final List<ADInfo> infos = new ArrayList<>();
    private final List<String> clicked = new ArrayList<>();

    @Before
    public void showBanners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(View.generateViewId());
        activity.setContentView(content);
        cycle = new CycleViewPager();
        activity.getFragmentManager().beginTransaction().add(content.getId(), cycle).commitNow();
        pager = (ViewPager) cycle.getView().findViewById(R.id.viewpager_cycle);

        // built as HomeFragment builds them
        for (String title : new String[]{"一", "二", "三"}) {
            ADInfo ad = new ADInfo();
            ad.setTitle(title);
            infos.add(ad);
        }
        views.add(ViewFactory.getImageView(activity, "", infos.get(2).getTitle()));
        for (ADInfo ad : infos) {
            views.add(ViewFactory.getImageView(activity, "", ad.getTitle()));
        }
        views.add(ViewFactory.getImageView(activity, "", infos.get(0).getTitle()));
        cycle.setCycle(true);
        cycle.setData(views, infos, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(ADInfo info, int position, View imageView) {
                clicked.add(position + info.getTitle());
            }
        });
    }

    @Test
    public void theCopiesAtBothEnds_turnToTheRealBanners_andClickAsThem() {
        assertEquals(1, pager.getCurrentItem());     // the first banner

        pager.setCurrentItem(4, false);              // past the last: the copy of the first
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);              // before the first: the copy of the last
        assertEquals(3, pager.getCurrentItem());

        views.get(0).performClick();
        views.get(4).performClick();
        views.get(2).performClick();
        assertEquals(Arrays.asList("2三", "0一", "1二"), clicked);
    }

    @Test
    public void theWheel_turnsEveryIntervalAndComesRoundToTheFirst() {
        cycle.setWheel(true);
        cycle.setTime(1000);
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // one interval of 16 ms frames; a frame moves the pager on as drawing would
            for (int ms = 0; ms < 1000; ms += 16) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
            seen.add(pager.getCurrentItem());
        }
        assertEquals(Arrays.asList(2, 3, 1), seen);
    }
}
