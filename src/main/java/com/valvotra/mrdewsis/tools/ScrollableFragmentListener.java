/*
 * A callback that fragments use to report attaching or detaching a scrollable view, together with
 * its page position.
 */
package com.valvotra.mrdewsis.tools;

public interface ScrollableFragmentListener {

	public void onFragmentAttached(ScrollableListener pagerListView, int position);

	public void onFragmentDetached(ScrollableListener pagerListView, int position);

}
