package com.ixnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixnelia.fragment.Fr_LiveStream;
import com.ixnelia.fragment.Fr_OnDemand;
import com.ixnelia.fragment.Fr_Schedule;
import com.ixnelia.view.CustomEditText;
import com.ixnelia.view.CustomViewPager;

import uk.co.umusictv.R;

/**
 * Main screen: a toolbar over a pager of the live, on-demand and schedule tabs. The tabs set the
 * toolbar's icons, search box and title through the visibility methods below.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Static so the tabs can reach the toolbar methods. Tests set it back to null between runs,
	 * because it outlives one activity.
	 */
	public static MainActivity mainAct;
	public CustomViewPager pager;
	public CustomEditText edt_search;
	public ImageView img_back, img_search;
	private TextView tv_title;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so anything that call starts can already use it.
		mainAct = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	private void getUIref() {
		toolbar = findViewById(R.id.toolbar);
		tv_title = toolbar.findViewById(R.id.tv_title);
		edt_search = toolbar.findViewById(R.id.edt_search);
		img_back = toolbar.findViewById(R.id.img_back);
		img_search = toolbar.findViewById(R.id.img_search);
		pager = findViewById(R.id.pager);
	}

	private void init() {
		getUIref();
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch();
			}
		});
		toolbar.inflateMenu(R.menu.main);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Any item other than sign-in opens the upload screens, so a new menu item needs
				// its own branch here.
				Class<?> screen = item.getItemId() == R.id.action_sign_in ? ActLogin.class : ActUpload.class;
				startActivity(new Intent(MainActivity.this, screen));
				return true;
			}
		});
		// FragmentPagerAdapter calls getItem only when a page is first made; after that the
		// fragment manager hands back the kept fragment.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new Fr_LiveStream();
				case 1:
					return new Fr_OnDemand();
				// Position 2, and any position past getCount, lands here.
				default:
					return new Fr_Schedule();
				}
			}

			@Override
			public int getCount() {
				// Must match the cases in getItem and the length of the titles array.
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				int[] titles = { R.string.live, R.string.on_demand, R.string.schedule };
				// A position outside 0..2 throws ArrayIndexOutOfBoundsException.
				return getString(titles[position]);
			}
		});
	}

	/**
	 * Search mode: the search box is shown and focused with the back icon; the title and the search
	 * icon hide. Fr_OnDemand's back icon leaves it.
	 */
	private void openSearch() {
		edt_search.setVisibility(View.VISIBLE);
		edt_search.requestFocus();
		isBackVisible(View.VISIBLE);
		isTitleVisible(View.GONE);
		isSearchVisible(View.GONE);
	}

	/**
	 * Despite the is- prefix, these set visibility rather than test it; pass View.VISIBLE,
	 * INVISIBLE or GONE.
	 */
	public void isSearchVisible(int visibility) {
		img_search.setVisibility(visibility);
	}

	public void isBackVisible(int visibility) {
		img_back.setVisibility(visibility);
	}

	public void isSearchViewVisible(int visibility) {
		edt_search.setVisibility(visibility);
	}

	public void isTitleVisible(int visibility) {
		tv_title.setVisibility(visibility);
	}

	/**
	 * Shows or hides the whole toolbar; the live tab hides it in landscape.
	 */
	public void setToolbarVisibility(int visibility) {
		toolbar.setVisibility(visibility);
	}
}
