package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Two-tab pager: position 0 holds exact duplicates, and every other position holds similar photos.
 */
public class PhotosPagerAdapter extends FragmentStatePagerAdapter {

  CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when PhotosPagerAdapter is created

  int NumbOfTabs;

  /**
   * Titles must have at least mNumbOfTabs entries, because getPageTitle indexes it directly.
   */
  public PhotosPagerAdapter(
      FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
    super(fm);

    this.Titles = mTitles;
    this.NumbOfTabs = mNumbOfTabs;
  }

  //This method return the fragment for the every position in the View Pager
  @Override
  public Fragment getItem(int position) {
    // Each call creates a new fragment. The state adapter saves and restores fragment state across
    // recreation.
    if (position == 0) {
      return new FragmentExactPhotos();
    } else {
      return new FragmentSimilarPhotos();
    }

  }

  // This method return the titles for the Tabs in the Tab Strip
  @Override
  public CharSequence getPageTitle(int position) {
    return Titles[position];
  }

  // This method return the Number of tabs for the tabs Strip
  @Override
  public int getCount() {
    return NumbOfTabs;
  }

}
