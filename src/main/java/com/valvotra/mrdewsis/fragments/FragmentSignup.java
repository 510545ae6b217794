package com.valvotra.mrdewsis.fragments;

/**
 * Sign-up page of the book-a-table pager (MyFragmentPagerAdapterbookatable): the same page as the
 * general sign-up, FragmentSignupnormal.
 */
public class FragmentSignup extends FragmentSignupnormal {
}
