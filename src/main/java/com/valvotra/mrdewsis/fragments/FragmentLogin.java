package com.valvotra.mrdewsis.fragments;

/**
 * Login page of the book-a-table pager (MyFragmentPagerAdapterbookatable): the same page as the
 * general login, FragmentLoginnormal.
 */
public class FragmentLogin extends FragmentLoginnormal {
}
