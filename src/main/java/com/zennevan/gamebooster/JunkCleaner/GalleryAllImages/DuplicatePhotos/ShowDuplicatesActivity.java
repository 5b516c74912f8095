/*
 * Shows the duplicate-photo results as two swipeable tabs, exact and similar, using a
 * PhotosPagerAdapter in a ViewPager linked to a SlidingTabLayout. On create it loads the layout,
 * stores itself in a static field and loads typefaces, then builds the toolbar and then the tabs.
 * Swiping changes the toolbar title and records the active tab through
 * AppVarAndFunctions.setTabSelected. The grid adapter reads that value to decide which deletion
 * list a checked photo joins. The Back button and the Up arrow both close this screen, and also
 * close the ScanPhotosActivity instance if one is stored.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.slidingtab.SlidingTabLayout;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;

public class ShowDuplicatesActivity extends AppCompatActivity
{
	PhotosPagerAdapter	tab_pager_adapter;
	ActionBar actionBar;
	ViewPager tab_pager;
	SlidingTabLayout sliding_tabs;

	/**
	 * Set to the current instance on every create so other screens can reach it; cleared at the
	 * onDestroy of the instance it holds.
	 */
	public static Activity		show_duplicate_activity;
	/**
	 * The three typefaces load from asset paths held in KingsHelper; only arial_font is applied
	 * here, to the toolbar title.
	 */
	Typeface roboto_font,	roboto_condensed_font,	arial_font;
	TextView txt_actionTitle;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setView();
	}

	private void setView()
	{
			setContentView(R.layout.show_duplicates_photos);
			// Assigned before any view setup, so the static reference points at the newest
			// instance once its layout is set.
			show_duplicate_activity = this;

			//typefaces
			roboto_font = Typeface.createFromAsset(getAssets(), KingsHelper.roboto_regular_font);
			roboto_condensed_font = Typeface.createFromAsset(getAssets(), KingsHelper.roboto_condense_font);
			arial_font = Typeface.createFromAsset(getAssets(), KingsHelper.arial_font);

			// The toolbar must be set up before the tabs, because the page-change listener writes
			// to txt_actionTitle, which setUpActionBar finds.
			setUpActionBar();
			setupActionbarTab();
	}

	/**
	 * Setup ActionBar
	 */
	private void setUpActionBar()
	{
				//customize action bar
				Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
				txt_actionTitle = findViewById(R.id.toolbar_title);
				txt_actionTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
				txt_actionTitle.setTypeface(arial_font);
				txt_actionTitle.setText("Duplicate Photos");
				setSupportActionBar(toolbar);

				actionBar = getSupportActionBar();
				// The default title is hidden so only the custom TextView shows; the Up arrow
				// reaches onOptionsItemSelected as android.R.id.home.
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(true);
	}

	private void setupActionbarTab()
	{
				tab_pager = findViewById(R.id.duplicate_pager);
				sliding_tabs = findViewById(R.id.duplicate_tabs);
				sliding_tabs.setDistributeEvenly(true);
				// The colorizer returns white for every position, so the indicator looks the same
				// on both tabs.
				sliding_tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
				{
						public int getIndicatorColor(int position)
						{
								return ShowDuplicatesActivity.this.getResources().getColor(R.color.white);
						}
				});

				// Tab titles and the tab count both come from eu_consent_Helper, and the adapter
				// builds one page per tab.
				tab_pager_adapter = new PhotosPagerAdapter(getSupportFragmentManager(), eu_consent_Helper.array_photos_tabs_title, eu_consent_Helper.photos_total_tabs);
				tab_pager.setAdapter(tab_pager_adapter);
				sliding_tabs.setViewPager(tab_pager);
				sliding_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
						{
								// This fires again and again during a drag, with the index of the
								// leftmost visible page. For example, while dragging from page 0
								// toward page 1, position stays 0, so the title reads "Exact
								// Photos" until page 1 fully takes over. Positions other than 0
								// and 1 leave the title and the tab unchanged.
								if(position == 0)
								{
									txt_actionTitle.setText("Exact Photos");
									txt_actionTitle.setTextColor(ContextCompat.getColor(ShowDuplicatesActivity.this, R.color.black));
									AppVarAndFunctions.setTabSelected(eu_consent_Helper.exact_tab_id);
								}
								else
								if(position == 1)
								{
									txt_actionTitle.setText("Similar Photos");
									txt_actionTitle.setTextColor(ContextCompat.getColor(ShowDuplicatesActivity.this, R.color.black));
									AppVarAndFunctions.setTabSelected(eu_consent_Helper.similar_tab_id);
								}
						}

						@Override
						public void onPageSelected(int position)
						{
								// This asks the pager for the page it has just selected, and then
								// records the tab for the adapters.
								tab_pager.setCurrentItem(position);
								if(position == 0)
								{
									AppVarAndFunctions.setTabSelected(eu_consent_Helper.exact_tab_id);
								}
								else
								if(position == 1)
								{
									AppVarAndFunctions.setTabSelected(eu_consent_Helper.similar_tab_id);
								}
						}

						@Override
						public void onPageScrollStateChanged(int state)
						{
						}
				});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The check keeps an older instance being destroyed from clearing a reference that a newer
		// instance has already replaced.
		if(show_duplicate_activity == this)
		{
			show_duplicate_activity = null;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
			getMenuInflater().inflate(R.menu.menu_no_option, menu);
			return(super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
			int id = item.getItemId();
			if(id == android.R.id.home)
			{
				// BackScreen finishes the activity, and the super call still runs afterwards.
				BackScreen();
			}
			return(super.onOptionsItemSelected(item));
	}

	@Override
	public void onBackPressed()
	{
			// super.onBackPressed already finishes this activity; BackScreen then also closes the
			// scan screen and plays the slide-out animation.
			super.onBackPressed();
			BackScreen();
	}

	public void BackScreen()
	{
			// Finishing the stored scan activity means going back skips the scan screen.
			if(ScanPhotosActivity.scan_images_activity != null)
			{
				ScanPhotosActivity.scan_images_activity.finish();
			}

			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
