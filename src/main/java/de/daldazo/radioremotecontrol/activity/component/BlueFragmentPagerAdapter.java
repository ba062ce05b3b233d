package de.daldazo.radioremotecontrol.activity.component;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over the pages it is given, in their order. The pages shown are exactly these, so
 * the activity's references to them stay the live ones.
 */
public class BlueFragmentPagerAdapter extends FragmentPagerAdapter {

	private final FragmentManager fragmentManager;
	private final ArrayList<Fragment> fragments;

	public BlueFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * FragmentPagerAdapter takes whatever fragment it finds under the page's tag; one left there by
	 * an earlier adapter or restored with the activity gives way to the given page first.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment stale = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
		if (stale != null && stale != fragments.get(position)) {
			fragmentManager.beginTransaction().remove(stale).commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		return super.instantiateItem(container, position);
	}
}
